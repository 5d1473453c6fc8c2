/*
 * Finds saved diaries on disk so they can be restored. Each diary is a folder named by its uuid;
 * it counts as saved only when it holds data.json, and it may also hold a diary_model.json with
 * model fields. prepareStorage copies the documents, backup and auto-save roots into the draft
 * root. loadLocalDiaryBooks runs that copy first and then turns every draft folder into a
 * DiaryBookDiaryModel, newest first, while loadLocalDiaries picks only the most recently modified
 * auto-save folder. countLocalDiaries counts qualifying folders in all four roots, and
 * collectFiles feeds each of these by listing one root's direct children.
 */
package com.elrebex.diary.cache;

import com.elrebex.diary.util.FileUtils;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 获取磁盘日记，为恢复日记做准备
 */
public class DiaryFileLoader
{

    /**
     * 删除草稿目录
     */
    public static void deleteLocalDiary(DiaryModel diaryModel)
    {
        // A null model is ignored; otherwise the draft folder named by the diary's uuid is
        // deleted.
        if (diaryModel == null)
        {
            return;
        }
        String path = FileUtils.getDraftDir(diaryModel.getDiaryUuid());
        EventBusHelper.deleteFile(path);
    }

    /**
     * 读自动保存的日记，取最近修改的一篇
     */
    public static Observable<DiaryModel> loadLocalDiaries()
    {
        List<File> allFiles = new ArrayList<>();
        // Only the auto-save root is read here.
        collectFiles(allFiles, FileUtils.getAutoSaveRootDir());// 恢复自动保存的日记

        // Returns null rather than an Observable when the root is missing or empty, so callers
        // must check for null.
        if (allFiles.size() == 0)
        {
            return null;
        }

        return Observable.from(allFiles)	// 列表分拆成源
                .filter //过滤文件夹
                        (new Func1<File, Boolean>()
                        {
                            @Override
                            public Boolean call(File file)
                            {
                                // Plain files at the root are dropped, because only folders can be
                                // diaries.
                                return file.isDirectory();
                            }
                        })
                .toSortedList// 排序
                        (new Func2<File, File, Integer>()
                        {
                            // f2.compareTo(f1) sorts newest first. Example: folder A modified at
                            // 2000 ms and folder B at 1000 ms gives -1 for (A, B), so A comes
                            // first.
                            @Override
                            public Integer call(File file, File file2)
                            {
                                //修改时间比较
                                Long f1 = file.lastModified(), f2 = file2.lastModified();
                                return f2.compareTo(f1);
                            }
                        })
                .map(new Func1<List<File>, File>() // 筛选出第一个, 找不到则为null
                {
                    @Override
                    public File call(List<File> files)
                    {
                        // Every child was a plain file, so no folder is left.
                        if (files.isEmpty())
                        {
                            return null;
                        }
                        return files.get(0);
                    }
                })
                .flatMap(new Func1<File, Observable<DiaryModel>>()
                {
                    @Override
                    public Observable<DiaryModel> call(File file)
                    {
                        DiaryModel diary = null;

                        if (file == null || !file.exists())
                        {
                            return null;
                        }

                        final String JSON = "diary_model.json";
                        // data.json decides whether the folder is a saved diary; diary_model.json
                        // only adds the stored model fields.
                        File dataFile = new File(file.getAbsolutePath() + "/data.json");
                        File jsonFile = new File(file.getAbsolutePath() + "/" + JSON);
                        if (dataFile.exists()) // 存在保存数据
                        {
                            if (jsonFile.exists()) // 存在记录数据, 恢复之
                            {
                                try
                                {
                                    // A broken json file is logged, and the code below falls back
                                    // to an empty DiaryModel.
                                    diary = DiaryBookDiaryModel.restoreFromJsonFile(jsonFile.getPath());
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            //进行恢复日记
                            if (diary == null)
                            {
                                diary = new DiaryModel();
                            }
                            // The folder name becomes the uuid, localJsonPath points at data.json,
                            // and the restore type marks this as an auto-save restore.
                            diary.setDiaryUuid(file.getName());
                            diary.setLocalJsonPath(dataFile.getPath());
                            diary.restoreType = DiaryModel.TYPE_RESTORE_DIARY_AUTO;
                        }
                        // When data.json is missing, diary is still null and a single null item is
                        // emitted.
                        return Observable.just(diary);
                    }
                }); // 恢复之。得到日记数据
    }

    /**
     * 统计本地保存的日记数量
     */
    public static int countLocalDiaries()
    {
        List<File> allFiles = new ArrayList<>();
        // Folders are collected per root, in draft, auto-save, backup and documents order.
        collectFiles(allFiles, FileUtils.getDraftRootDir());// 草稿列表
        collectFiles(allFiles, FileUtils.getAutoSaveRootDir());// 自动保存的日记
        collectFiles(allFiles, FileUtils.getBackupDir());// 已备份的日记
        collectFiles(allFiles, FileUtils.getDocumentsDir());

        int total = 0;
        for (File file : allFiles)
        {
            //过滤无效目录
            if (!file.isDirectory())
            {
                continue;
            }

            // A folder counts only if it contains data.json.
            File dataFile = new File(file.getAbsolutePath() + "/data.json");
            if(!dataFile.exists())
            {
                continue;
            }

            total++;
        }

        return total;
    }


    /**
     * 加载草稿箱日记本，其实恢复的是日记本中日记列表
     */
    public static Observable<List<DiaryBookDiaryModel>> loadLocalDiaryBooks()
    {
        // 1 准备好磁盘
        // 2 找到总路径
        return prepareStorage().flatMap(new Func1<Boolean, Observable<List<DiaryBookDiaryModel>>>()
		{
			@Override
			public Observable<List<DiaryBookDiaryModel>> call(Boolean aBoolean)
			{
                List<File> allFiles = new ArrayList<>();
				collectFiles(allFiles, FileUtils.getDraftRootDir());// 恢复草稿列表

                // An empty draft root yields one null list, not an empty list.
                if(allFiles.size() == 0)
                {
                    return Observable.just(null);
                }

				return Observable.from(allFiles)	// 列表分拆成源
						.filter //过滤文件夹
								(new Func1<File, Boolean>()
								{
									@Override
									public Boolean call(File file)
									{
										return file.isDirectory();
									}
								})
						.map(new Func1<File, DiaryBookDiaryModel>()
						{
							/**
							 * 把文件夹变成日记本（日记本但是是草稿箱）对象
							 */
							@Override
							public DiaryBookDiaryModel call(File file)
							{
								DiaryBookDiaryModel diaryBookDiaryModel = null;

                                        // The folder's last-modified time is kept raw for sorting
                                        // and also formatted as yyyy-MM-dd HH:mm:ss in the
                                        // device's default time zone to serve as the create
                                        // datetime.
                                        long modifyTime = file.lastModified();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        String time = format.format(modifyTime);
								final String JSON = "diary_model.json";
								File dataFile = new File(file.getAbsolutePath() + "/data.json");// 存储素材属性和位置
								File jsonFile = new File(file.getAbsolutePath() + "/" + JSON);	//diaryBookDiary自身属性
								if (dataFile.exists()) // 存在保存数据
								{
									if (jsonFile.exists()) // 存在记录数据, 恢复之
									{
										try
										{
                                                        diaryBookDiaryModel = DiaryBookDiaryModel.restoreFromJsonFile(jsonFile.getPath());
                                                    } catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
									}
									// With no readable diary_model.json, a fresh model with type 0
									// is used.
									if (diaryBookDiaryModel == null)
									{
										diaryBookDiaryModel = new DiaryBookDiaryModel();
                                                    diaryBookDiaryModel.setType(0);
									}
									// These fields are set after restoring. Whatever the json
									// held, the model becomes a DRAFT_BOOK draft restore with the
									// folder's uuid, time and data.json path.
									diaryBookDiaryModel.setDiaryBookType(DiaryBookModel.DRAFT_BOOK);
                                                diaryBookDiaryModel.setDiaryUuid(file.getName());
                                                diaryBookDiaryModel.setCreateDatetime(time);
                                                diaryBookDiaryModel.setLocalJsonPath(dataFile.getPath());
									diaryBookDiaryModel.restoreType = DiaryModel.TYPE_RESTORE_DIARY_DRAFT;
                                                diaryBookDiaryModel.lastModifiedTime = modifyTime;
								}
								// Stays null when data.json is absent; the next filter drops it.
								return diaryBookDiaryModel;
							}
						})
								.filter
										(new Func1<DiaryBookDiaryModel, Boolean>()
										{
											@Override
											public Boolean call(DiaryBookDiaryModel diaryBookDiaryModel)
											{
												//过滤无效模型
												if(diaryBookDiaryModel == null)
												{
													return false;
												}

                                                        return true;
                                                    }
                                                })
                                .toSortedList// 排序
										(new Func2<DiaryBookDiaryModel, DiaryBookDiaryModel, Integer>()
										{
											@Override
											public Integer call(DiaryBookDiaryModel diary, DiaryBookDiaryModel diary2)
											{
                                                        //修改时间比较
                                                        Long f1 = diary.lastModifiedTime, f2 = diary2.lastModifiedTime;
                                                        return f2.compareTo(f1);
                                                    }
                                                });
			}
		});
    }


    /**
     * 把文档、备份、自动保存目录中的内容并入草稿目录
     */
    public static Observable<Boolean> prepareStorage()
    {
        // The work runs on whatever thread subscribes; the Observable emits exactly one Boolean
        // and then completes.
        return Observable.create(new Action1<Emitter<Boolean>>()
        {
            @Override
            public void call(Emitter<Boolean> emitter)
            {
                List<String> deviceArr = new ArrayList<>();
                deviceArr.add(FileUtils.getDocumentsDir());
                deviceArr.add(FileUtils.getBackupDir());
                deviceArr.add(FileUtils.getAutoSaveRootDir());
                boolean ok = true;
                try
                {
                    for (String device : deviceArr)
                    {
                        // A false result marks failure, but the loop goes on with the next root;
                        // an IOException stops the remaining copies. Example: if the documents
                        // copy fails and the backup and auto-save copies succeed, the emitted
                        // value is false.
                        if (!EventBusHelper.copyDirectory(device, FileUtils.getDraftRootDir()))
                        {
                            ok = false;
                        }
                    }
                } catch (IOException e)
                {
                    ok = false;
                    e.printStackTrace();
                }
                emitter.onNext(ok);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * 开始准备存储
     */
    public static void startStoragePreparation()
    {
        // Fire and forget: the copy runs on the io scheduler, and both its result and any error
        // are ignored.
        DiaryFileLoader.prepareStorage()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>()
                {
                    @Override
                    public void onNext(Boolean aBoolean)
                    {
                    }

                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }
                });
    }


    /**
     * Appends the direct children of dir without recursing. A missing path, a plain file or a null
     * listFiles result adds nothing.
     */
    private static void collectFiles(List<File> allFiles, String dir)
    {
        File file = new File(dir);
        if (file.exists() && file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files != null && files.length > 0)
            {
                allFiles.addAll(Arrays.asList(files));
            }
        }
    }

}
