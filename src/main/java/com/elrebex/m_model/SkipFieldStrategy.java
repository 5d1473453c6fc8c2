package com.elrebex.m_model;

import com.elrebex.m_model.serializeModel.StageModel;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gson exclusion strategy that drops fields marked with SkipFieldAnnotation, depending on the
 * stage it was built with.
 */
public class SkipFieldStrategy implements ExclusionStrategy
{
    private StageModel mStageModel;

    public SkipFieldStrategy(StageModel stageModel)
    {
        mStageModel = stageModel;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f)
    {
        // Unannotated fields are always kept, whatever their name.
        if(f.getAnnotation(SkipFieldAnnotation.class) != null)
        {
            //是否可以改变颜色
            if(f.getName().equals("canChangedColor"))
            {
                // An annotated canChangedColor field is always left out of the JSON.
                return true;
            }

            if(f.getName().equals("resId"))
            {
                // Any exception in the chain, such as a null stage or wallpaper, keeps the field
                // rather than failing serialization.
                try
                {
                    //颜色模式下跳过该字段
                    return "color".equals(mStageModel.getData().getWallpaper().getMode());
                }catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz)
    {
        return false;
    }

    /**
     * Must be retained at runtime, or Gson could not see the annotation through FieldAttributes.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface SkipFieldAnnotation {}
}
