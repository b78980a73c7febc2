// Stand-in for uCrop's GridSpacingItemDecoration (not served here): grid spacing for a
// RecyclerView, handed on to PictureSelector's decoration of the same shape.
package com.yalantis.ucrop.decoration;

public class GridSpacingItemDecoration extends com.luck.picture.lib.decoration.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
