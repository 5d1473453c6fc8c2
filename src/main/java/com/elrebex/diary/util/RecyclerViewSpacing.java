/*
 * Sets spacing on a RecyclerView in two layers: padding on the list sets the outer margin, and an
 * anonymous ItemDecoration sets per-item insets in getItemOffsets, with every size converted from
 * dp to pixels by DensityUtil.dpToPx. applyStyle and applyStyleByName pick one per-screen style
 * method by a string key. The private helpers setHeaderAwareOffsets and setUniformOffsets add
 * extra top space to the first grid row. The gap at a list edge is the padding plus the item's
 * offset on that side, and the gap between two neighbours is the sum of both items' offsets. Each
 * call adds a new decoration without removing earlier ones, and RecyclerView sums the insets of
 * all decorations, so calling a method twice on one list doubles its item spacing.
 */
package com.elrebex.diary.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;

public class RecyclerViewSpacing {

    /**
     * With change animations off, notifyItemChanged rebinds the existing view in place instead of
     * cross-fading an old and a new copy. An animator that is not a SimpleItemAnimator, or a null
     * animator, is left untouched.
     */
    public static void disableChangeAnimation(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Returns the span count only for a GridLayoutManager. A LinearLayoutManager, any other
     * manager, or no manager yet gives 1, so the first-row checks below then match adapter
     * position 0 alone.
     */
    private static int getGridSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager)layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Padding and offsets both use 4dp on the sides and 6dp on top and bottom. The gap between
     * neighbours (4 + 4 = 8dp across, 6 + 6 = 12dp down) therefore equals the gap to the list edge
     * (padding plus offset).
     */
    public static void applyDefaultSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        int spacing2dp = DensityUtil.dpToPx(4f);
        int spacing3dp = DensityUtil.dpToPx(6f);
        recyclerView.setPadding(spacing2dp, spacing3dp, spacing2dp, spacing3dp);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing2dp, spacing3dp, spacing2dp, spacing3dp);
            }
        });
    }

    public static void addBottomSpaceForLastItem(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The super call zeroes outRect, so every item except the last gets no inset from
                // this decoration. Only adapter position itemCount - 1 gets 82dp below it; with 10
                // items that is position 9 alone.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, DensityUtil.dpToPx(82f));
                }
            }
        });
    }

    public static void applyDiaryBookSpacing(RecyclerView recyclerView, boolean isGridLayout) {
        if (recyclerView == null) return;
        if (isGridLayout) {
            // Grid branch: the left edge comes to 12 + 3 = 15dp and the right edge to 6 + 3 = 9dp.
            // Columns are 3 + 3 = 6dp apart and rows are 8 + 8 = 16dp apart.
            int p0 = DensityUtil.dpToPx(6f);
            int p1 = DensityUtil.dpToPx(12f);
            int p2 = DensityUtil.dpToPx(5f);
            int p3 = DensityUtil.dpToPx(3f);
            recyclerView.setPadding(p1, p2, p0, p3);
            int spacing0dp = DensityUtil.dpToPx(3f);
            int spacing8dp = DensityUtil.dpToPx(8f);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(spacing0dp, spacing8dp, spacing0dp, spacing8dp);
                }
            });
        } else {
            // List branch: each side edge is 22 + 15 = 37dp and columns are 15 + 15 = 30dp apart.
            // Rows are 9 + 9 = 18dp apart, and the first row gets 30dp on top.
            int left = DensityUtil.dpToPx(22f);
            recyclerView.setPadding(left, 0, left, 0);
            // The span count is read once, here. The layout manager must already be set before
            // this call, and a later change of manager or span count is not seen by the
            // decoration.
            int spanCount = getGridSpanCount(recyclerView);
            int gap0dp = DensityUtil.dpToPx(15f);
            int gap2dp = DensityUtil.dpToPx(9f);
            int gap3dp = DensityUtil.dpToPx(30f);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                    int topSpacing = gap2dp;
                    // Positions below spanCount form the first row; with 2 spans, positions 0 and
                    // 1 get 30dp on top. getAdapterPosition returns NO_POSITION (-1) for a holder
                    // with pending adapter updates, and that value also passes this check.
                    if (vh != null && vh.getAdapterPosition() < spanCount) {
                        topSpacing = gap3dp;
                    }
                    outRect.set(gap0dp, topSpacing, gap0dp, gap2dp);
                }
            });
        }
    }

    /**
     * Only the right side gets 6dp, so each item sits 6dp from its right neighbour and the last
     * item keeps 6dp to the end.
     */
    public static void addRightSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, DensityUtil.dpToPx(6f), 0);
            }
        });
    }

    /**
     * The -4dp side padding cancels the 4dp side offset of edge items (-4 + 4 = 0), so outer items
     * sit flush with the list bounds. Neighbours stay 8dp apart and rows 16dp apart. isGridLayout
     * is not read.
     */
    public static void applyTemplateSpacing(RecyclerView recyclerView, boolean isGridLayout) {
        if (recyclerView == null) return;
        int left = DensityUtil.dpToPx(-4f);
        int right = DensityUtil.dpToPx(-4f);
        recyclerView.setPadding(right, DensityUtil.dpToPx(0f), left, DensityUtil.dpToPx(0f));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacing = DensityUtil.dpToPx(4f);
                outRect.set(spacing, spacing * 2, spacing, spacing * 2);
            }
        });
    }

    /**
     * 3dp on every side gives 6dp between neighbours and 3dp at the list edge, since no padding is
     * set.
     */
    public static void applySmallSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int spacing = DensityUtil.dpToPx(3f);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
    }

    /**
     * Neighbours end up 3.5 + 3.5 = 7dp apart, and the first item sits 7 + 3.5 = 10.5dp from the
     * left edge.
     */
    public static void applyNarrowSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The padding is set inside the offset callback, so it takes effect during the
                // first item layout rather than when applyNarrowSpacing returns. It is set again
                // on every offset pass.
                recyclerView.setPadding(DensityUtil.dpToPx(7f), 0, 0, 0);
                outRect.set(DensityUtil.dpToPx(3.5f), 0, DensityUtil.dpToPx(3.5f), 0);
            }
        });
    }

    /**
     * Passes one spacing value for all four sides, so the first row's top inset is spacing +
     * headerOffset.
     */
    private static void setUniformOffsets(Rect outRect, View view, RecyclerView parent, int headerOffset, int spacing) {
        setHeaderAwareOffsets(outRect, view, parent, headerOffset, spacing, spacing, spacing, spacing);
    }

    /**
     * Reads the span count from parent on every call, unlike applyDiaryBookSpacing, so it follows
     * later changes to the layout manager. Only the top inset of first-row items, those with an
     * adapter position below the span count, grows by headerOffset. With 3 spans, a 1dp top and a
     * 6dp header, positions 0 to 2 get a 7dp top inset.
     */
    private static void setHeaderAwareOffsets(Rect outRect, View view, RecyclerView parent,
                                              int headerOffset, int left, int top, int right, int bottom) {
        int spanCount = getGridSpanCount(parent);
        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        int topSpacing = top;
        if (vh != null && vh.getAdapterPosition() < spanCount) {
            topSpacing += headerOffset;
        }
        outRect.set(left, topSpacing, right, bottom);
    }

    /**
     * Always passes isGridLayout as false, so any style that has a grid branch uses its list
     * layout here.
     */
    public static void applyStyle(RecyclerView recyclerView, String style) {
    	applyStyleByName(recyclerView, style, false);
    }

    /**
     * An unknown key leaves the list unchanged. A null style throws NullPointerException, because
     * a string switch calls hashCode. The last case has no break, but nothing follows it.
     */
    public static void applyStyleByName(RecyclerView recyclerView, String style, boolean isGridLayout) {
        switch (style) {
        case "sticky":
            applyStickySpacing(recyclerView, isGridLayout);
            break;
        case "diary_book":
            applyDiaryBookSpacing(recyclerView, isGridLayout);
            break;
        case "wallpaper":
            applyWallpaperSpacing(recyclerView, isGridLayout);
            break;
        case "template":
            applyTemplateSpacing(recyclerView, isGridLayout);
            break;
        case "typeface":
            applyTypefaceSpacing(recyclerView, isGridLayout);
            break;
        case "paint":
            applyPaintSpacing(recyclerView, isGridLayout);
            break;
            case "stickyGroup":
                applyStickyGroupSpacing(recyclerView, isGridLayout);
        }
    }

    public static void applyPaintSpacing(RecyclerView recyclerView, boolean isGridLayout) {
        if (recyclerView == null) return;
        // Grid branch: the left edge is 13 + 4 = 17dp and the right edge 5 + 4 = 9dp. Columns are
        // 8dp apart, rows 2dp apart, and the first row gets 7dp on top.
        if (isGridLayout) {
            int left = DensityUtil.dpToPx(13f);
            int right = DensityUtil.dpToPx(5f);
            recyclerView.setPadding(left, 0, right, 0);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    setHeaderAwareOffsets(
                        outRect,
                        view,
                        parent,
                        DensityUtil.dpToPx(6f),
                        DensityUtil.dpToPx(4f),
                        DensityUtil.dpToPx(1f),
                        DensityUtil.dpToPx(4f),
                        DensityUtil.dpToPx(1f)
                    );
                }
            });
        } else {
            // List branch: the side edges and the gap between neighbours are both 17dp (8.5 +
            // 8.5). Rows are 10dp apart, and the first row sits 8 + 5 = 13dp below the top.
            recyclerView.setPadding(DensityUtil.dpToPx(8.5f), DensityUtil.dpToPx(8f), DensityUtil.dpToPx(8.5f), DensityUtil.dpToPx(0f));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(DensityUtil.dpToPx(8.5f), DensityUtil.dpToPx(5f), DensityUtil.dpToPx(8.5f), DensityUtil.dpToPx(5f));
                }
            });
        }
    }

    public static void addVerticalEdgeSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A single item matches both checks and gets 12dp above and below. Other items
                // keep the zero inset set by super.
                int position = parent.getChildViewHolder(view).getAdapterPosition();
                if (position == 0) {
                    outRect.top = DensityUtil.dpToPx(12f);
                }
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = DensityUtil.dpToPx(12f);
                }
            }
        });
    }

    public static void addHorizontalSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 4dp on each side gives 8dp between neighbours and 4dp to the list edge.
                int spacing = DensityUtil.dpToPx(4f);
                outRect.set(spacing, 0, spacing, 0);
            }
        });
    }

    public static void applyStickyGroupSpacing(RecyclerView recyclerView, boolean isGridLayout) {
        if (recyclerView == null) return;
        if (isGridLayout) {
            // Grid branch: the left edge is 10 + 1 = 11dp and the right edge 2 + 1 = 3dp. Columns
            // are 2dp apart and rows 14dp apart.
            recyclerView.setPadding(DensityUtil.dpToPx(10f), 0, DensityUtil.dpToPx(2f), 0);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(DensityUtil.dpToPx(1f), DensityUtil.dpToPx(7f), DensityUtil.dpToPx(1f), DensityUtil.dpToPx(7f));
                }
            });
        } else {
            // List branch: the side edges and the gap between columns are both 16dp (8 + 8). Rows
            // are 20dp apart.
            recyclerView.setPadding(DensityUtil.dpToPx(8f), 0, DensityUtil.dpToPx(8f), 0);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(DensityUtil.dpToPx(8f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(8f), DensityUtil.dpToPx(10f));
                }
            });
        }
    }

    public static void applyStickySpacing(RecyclerView recyclerView, boolean isGridLayout) {
        // isGridLayout is not read. Items get 4dp on each side, so neighbours are 8dp apart and
        // the side edges are 4 + 4 = 8dp. The first row gets 14dp on top.
        if (recyclerView == null) return;
        recyclerView.setPadding(DensityUtil.dpToPx(4f), 0, DensityUtil.dpToPx(4f), 0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                setUniformOffsets(outRect, view, parent, DensityUtil.dpToPx(10f), DensityUtil.dpToPx(4f));
            }
        });
    }

    public static void applyCompactSpacing(RecyclerView recyclerView, boolean isGridLayout) {
        if (recyclerView == null) return;
        if (isGridLayout) {
            // Grid branch: the left edge is 12 + 2 = 14dp and the right edge 6 + 2 = 8dp, with 4dp
            // between items.
            int left = DensityUtil.dpToPx(12f);
            int right = DensityUtil.dpToPx(6f);
            recyclerView.setPadding(left, 0, right, 0);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int spacing = DensityUtil.dpToPx(2f);
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            });
        } else {
            // Gives the same insets as applyTemplateSpacing, with edge items flush and neighbours
            // 8dp apart, plus 8dp padding on top and bottom.
            int left = DensityUtil.dpToPx(-4f);
            int right = DensityUtil.dpToPx(-4f);
            recyclerView.setPadding(right, DensityUtil.dpToPx(8f), left, DensityUtil.dpToPx(8f));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int spacing = DensityUtil.dpToPx(4f);
                    outRect.set(spacing, spacing * 2, spacing, spacing * 2);
                }
            });
        }
    }

    public static void applyWideSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        // The side edges are 10 + 5 = 15dp and the top and bottom edges 5 + 7 = 12dp. Neighbours
        // are 10dp apart across and 14dp apart down.
        recyclerView.setPadding(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(5f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(5f));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(DensityUtil.dpToPx(5f), DensityUtil.dpToPx(7f), DensityUtil.dpToPx(5f), DensityUtil.dpToPx(7f));
            }
        });
    }

    public static void addHalfSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 4.5dp on each side gives 9dp between neighbours and no vertical inset.
                int spacing = DensityUtil.dpToPx(4.5f);
                outRect.set(spacing, 0, spacing, 0);
            }
        });
    }

    public static void applyTypefaceSpacing(RecyclerView recyclerView, boolean isGridLayout) {
        if (recyclerView == null) return;
        if (isGridLayout) {
            // Grid branch: the left edge is 11 + 1 = 12dp and the right edge 3 + 1 = 4dp. Columns
            // are 2dp apart and rows 20dp apart.
            int left = DensityUtil.dpToPx(11f);
            int right = DensityUtil.dpToPx(3f);
            recyclerView.setPadding(left, 0, right, 0);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(DensityUtil.dpToPx(1f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(1f), DensityUtil.dpToPx(10f));
                }
            });
        } else {
            // List branch: the side edges are 17dp, columns 16dp apart and rows 22dp apart. The
            // first row sits 8 + 11 = 19dp below the top.
            recyclerView.setPadding(DensityUtil.dpToPx(9f), DensityUtil.dpToPx(8f), DensityUtil.dpToPx(9f), DensityUtil.dpToPx(0f));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(DensityUtil.dpToPx(8f), DensityUtil.dpToPx(11f), DensityUtil.dpToPx(8f), DensityUtil.dpToPx(11f));
                }
            });
        }
    }

    public static void applyWallpaperSpacing(RecyclerView recyclerView, boolean isGridLayout) {
        if (recyclerView == null) return;
        // The -4dp side padding cancels the 4dp item offset, so edge items sit flush while
        // neighbours are 8dp apart. The first row is 12dp below the top. isGridLayout is not read.
        int left = DensityUtil.dpToPx(-4f);
        int right = DensityUtil.dpToPx(-4f);
        recyclerView.setPadding(right, DensityUtil.dpToPx(8f), left, DensityUtil.dpToPx(0f));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacing = DensityUtil.dpToPx(4f);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
    }

    public static void applyLeadingSpacing(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        // Gives the same numbers as the grid branch of applyCompactSpacing (14dp left, 8dp right,
        // 4dp between items). The extra 6dp padding on top and bottom makes those edges 8dp.
        int left = DensityUtil.dpToPx(12f);
        int right = DensityUtil.dpToPx(6f);
        int other = DensityUtil.dpToPx(6f);
        recyclerView.setPadding(left, other, right, other);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtil.dpToPx(2f);
                outRect.set(space, space, space, space);
            }
        });
    }
}
