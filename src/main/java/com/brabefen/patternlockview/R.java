package com.brabefen.patternlockview;

/**
 * Wrapper class for all project resource ids.
 */
public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int lock_autoLink = 2130903634;
        public static final int lock_enableVibrate = 2130903635;
        public static final int lock_lineColor = 2130903636;
        public static final int lock_lineCorrectColor = 2130903637;
        public static final int lock_lineErrorColor = 2130903638;
        public static final int lock_lineWidth = 2130903639;
        public static final int lock_nodeCorrectSrc = 2130903640;
        public static final int lock_nodeErrorSrc = 2130903641;
        public static final int lock_nodeHighlightSrc = 2130903642;
        public static final int lock_nodeOnAnim = 2130903643;
        public static final int lock_nodeSize = 2130903644;
        public static final int lock_nodeSrc = 2130903645;
        public static final int lock_nodeTouchExpand = 2130903646;
        public static final int lock_padding = 2130903647;
        public static final int lock_size = 2130903648;
        public static final int lock_spacing = 2130903649;
        public static final int lock_vibrateTime = 2130903650;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PatternLockView = {
                R.attr.lock_autoLink, R.attr.lock_enableVibrate, R.attr.lock_lineColor,
                R.attr.lock_lineCorrectColor, R.attr.lock_lineErrorColor, R.attr.lock_lineWidth,
                R.attr.lock_nodeCorrectSrc, R.attr.lock_nodeErrorSrc, R.attr.lock_nodeHighlightSrc,
                R.attr.lock_nodeOnAnim, R.attr.lock_nodeSize, R.attr.lock_nodeSrc,
                R.attr.lock_nodeTouchExpand, R.attr.lock_padding, R.attr.lock_size,
                R.attr.lock_spacing, R.attr.lock_vibrateTime
        };

        public static final int PatternLockView_lock_autoLink = 0;
        public static final int PatternLockView_lock_enableVibrate = 1;
        public static final int PatternLockView_lock_lineColor = 2;
        public static final int PatternLockView_lock_lineCorrectColor = 3;
        public static final int PatternLockView_lock_lineErrorColor = 4;
        public static final int PatternLockView_lock_lineWidth = 5;
        public static final int PatternLockView_lock_nodeSrc = 11;
        public static final int PatternLockView_lock_nodeCorrectSrc = 6;
        public static final int PatternLockView_lock_nodeErrorSrc = 7;
        public static final int PatternLockView_lock_nodeHighlightSrc = 8;
        public static final int PatternLockView_lock_nodeSize = 10;
        public static final int PatternLockView_lock_nodeOnAnim = 9;
        public static final int PatternLockView_lock_nodeTouchExpand = 12;
        public static final int PatternLockView_lock_padding = 13;
        public static final int PatternLockView_lock_size = 14;
        public static final int PatternLockView_lock_spacing = 15;
        public static final int PatternLockView_lock_vibrateTime = 16;
    }
}
