/*
 * Chooses camera preview and picture sizes from the lists a Camera reports, through one lazily
 * created singleton. For a preview size, the list is narrowed by short edge, meaning the smaller
 * of width and height. The filter is loosened step by step until something remains, and the
 * survivors are sorted by how close their aspect ratio is to the screen's. For a picture size, the
 * caller's list is sorted in place by distance from 640x480, and the first entry that is wide
 * enough and within 0.05 of the screen ratio is taken. The two inner comparators supply these
 * orderings.
 */
package com.alibaba.security.biometrics.build;

import android.hardware.Camera;

import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * camera库
 *
  */
public class CameraSizeSelector {
    private Comparator<Camera.Size> pictureComparator = null;
    private Comparator<Camera.Size> previewComparator = null;

    private static CameraSizeSelector instance;

    /**
     * Both comparators target 640x480, and pickPictureSize sorts toward that size with
     * previewComparator.
     */
    private CameraSizeSelector() {
        AppMethodBeat.i(36798);
        pictureComparator = new SizeDiffComparator(640, 480);
        previewComparator = new SizeDiffComparator(640, 480);
        AppMethodBeat.o(36798);
    }

    /**
     * Because the method is synchronized, the null check and the creation run as one step, so
     * threads racing on the first call share a single instance.
     */
    public static synchronized CameraSizeSelector getInstance() {
        AppMethodBeat.i(36799);
        if (instance == null) {
            instance = new CameraSizeSelector();
            AppMethodBeat.o(36799);
            return instance;
        }
        AppMethodBeat.o(36799);
        return instance;
    }

    /**
     * Keeps sizes whose short edge lies between minShortEdge and maxShortEdge, both ends
     * inclusive, in their original order; a null list gives an empty list. With a max of 720 and a
     * min of 480, 1280x720 and 640x480 pass but 320x240 does not.
     */
    List<Camera.Size> filterSizesByRange(List<Camera.Size> sizes, int maxShortEdge, int minShortEdge) {
        AppMethodBeat.i(36800);
        List<Camera.Size> result = new ArrayList<Camera.Size>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (Math.min(size.width, size.height) <= maxShortEdge
                        && Math.min(size.width, size.height) >= minShortEdge) {
                    result.add(size);
                }
            }
        }
        AppMethodBeat.o(36800);
        return result;
    }

    public boolean isRatioMatch(Camera.Size size, float ratio) {
        AppMethodBeat.i(36803);
        // Only width over height is compared, with a tolerance of 0.05: 1280x720 gives about
        // 1.778, which matches 16/9 but not 4/3.
        boolean isMatch = (Math.abs(size.width / (float) size.height - ratio) <= 0.05);
        AppMethodBeat.o(36803);
        return isMatch;
    }

    /**
     * Returns null only for a null list. An empty non-null list survives every fallback and
     * reaches get(0), which throws IndexOutOfBoundsException.
     */
    public Camera.Size pickPreviewSize(List<Camera.Size> sizes, float screenRatio,
                                       int maxShortEdge, int minShortEdge) {
        AppMethodBeat.i(36801);
        if (sizes == null) {
            AppMethodBeat.o(36801);
            return null;
        }
        LogUtil.d("getPropPreviewSize, screenRatio=" + screenRatio
                + ", maxShort=" + maxShortEdge);
        if (LogUtil.ENABLE) {
            for (Camera.Size size : sizes) {
                LogUtil.d("w=" + size.width + ",h=" + size.height);
            }
        }
        List<Camera.Size> properSizes = new LinkedList<Camera.Size>();
        // 1. filter by range
        properSizes.addAll(filterSizesByRange(sizes, maxShortEdge, minShortEdge));
        // 2. filter by max, no min filter
        if (properSizes.size() == 0) {
            // Each fallback runs only when the step before it left nothing, so a size that passes
            // the stricter filter is always preferred.
            properSizes.addAll(filterSizesByRange(sizes, maxShortEdge, 0));
        }
        // 3. use all list
        if (properSizes.size() == 0) {
            properSizes.addAll(sizes);
        }
        // 4. sort by ratio
        Collections.sort(properSizes, new RatioDiffComparator(screenRatio));
        LogUtil.i("PreviewSize:w = " + properSizes.get(0).width + "h = " + properSizes.get(0).height);
        AppMethodBeat.o(36801);
        return properSizes.get(0);
    }

    /**
     * Sorts the caller's list in place. If no entry is at least minSize wide with a matching
     * ratio, the loop ends with index equal to the list size, and the first entry (the one closest
     * to 640x480) is used. An empty list makes get(0) throw.
     */
    public Camera.Size pickPictureSize(List<Camera.Size> sizes, float screenRatio, int minSize) {
        AppMethodBeat.i(36802);
        Camera.Size picSize;
        if (sizes != null) {
            int index = 0;
            Collections.sort(sizes, previewComparator);
            for (Camera.Size size : sizes) {// 排序后，取第一个宽度大于等于minSize的，并且比例符合要求的
                if (size.width >= minSize && isRatioMatch(size, screenRatio)) {
                    LogUtil.i("PictureSize : w = " + size.width + "h = " + size.height);
                    break;
                }
                index++;
            }
            if (index == sizes.size()) {
                index = 0;
            }
            picSize = sizes.get(index);
        } else {
            picSize = null;
        }
        AppMethodBeat.o(36802);
        return picSize;
    }



    /**
     * Orders sizes by how close their aspect ratio is to targetRatio, accepting either orientation
     * of each size.
     */
    public class RatioDiffComparator implements Comparator {
        protected float targetRatio = -1;

        public RatioDiffComparator(float ratio) {
            this.targetRatio = ratio;
        }

        public int compareRatio(Camera.Size s1, Camera.Size s2) {
            AppMethodBeat.i(36804);
            // A size with a zero side sorts ahead of the other, so no division by zero happens.
            if (s1.width == 0 || s1.height == 0) {
                AppMethodBeat.o(36804);
                return -100000;
            } else if (s2.width == 0 || s2.height == 0) {
                AppMethodBeat.o(36804);
                return 100000;
            }
            // Each size scores min(|w/h - r|, |h/w - r|), and the difference of the two scores is
            // scaled by 1000 and truncated. With r = 4/3, 640x480 scores 0 and 1280x720 scores
            // about 0.444, so the result is -444 and 640x480 sorts first.
            int rst = (int) (1000 * Math.min(Math.abs(s1.width * 1f / s1.height - targetRatio),
                    Math.abs(s1.height * 1f / s1.width - targetRatio)) - 1000
                    * Math.min(Math.abs(s2.width * 1f / s2.height - targetRatio),
                    Math.abs(s2.height * 1f / s2.width - targetRatio)));
            AppMethodBeat.o(36804);
            return rst;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            AppMethodBeat.i(36805);
            int rst = compareRatio((Camera.Size) lhs, (Camera.Size) rhs);
            AppMethodBeat.o(36805);
            return rst;
        }
    }

    /**
     * Orders sizes by the summed absolute distance of width and height from the target. A target
     * dimension of zero or less is left out of the sum.
     */
    public class SizeDiffComparator implements Comparator {
        protected int targetWidth = -1;
        protected int targetHeight = -1;

        public SizeDiffComparator(int width, int height) {
            this.targetWidth = width;
            this.targetHeight = height;
        }

        public int compareSizes(Camera.Size s1, Camera.Size s2) {
            AppMethodBeat.i(36806);
            int width1Diff = 0, width2Diff = 0;
            int height1Diff = 0, height2Diff = 0;
            if (targetWidth > 0) {
                width1Diff += Math.abs(targetWidth - s1.width);
                width2Diff += Math.abs(targetWidth - s2.width);
            }

            if (targetHeight > 0) {
                height1Diff += Math.abs(targetHeight - s1.height);
                height2Diff += Math.abs(targetHeight - s2.height);
            }

            // Against 640x480, 800x600 scores 160 + 120 = 280 and 1280x720 scores 640 + 240 = 880,
            // so 800x600 sorts first.
            int rst = (width1Diff + height1Diff) - (width2Diff + height2Diff);
            AppMethodBeat.o(36806);
            return rst;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            AppMethodBeat.i(36807);
            int rst = compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
            AppMethodBeat.o(36807);
            return rst;
        }
    }

}
