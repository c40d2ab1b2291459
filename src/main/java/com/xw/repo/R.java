package com.xw.repo;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * @attr ref R.styleable#XEditText_x_clearDrawable
         */
        public static final int x_clearDrawable = 0x7f030365;
        /**
         * 禁用清除按钮
         *
         * @attr ref R.styleable#XEditText_x_disableClear
         */
        public static final int x_disableClear = 0x7f030366;
        /**
         * 禁用Emoji表情
         *
         * @attr ref R.styleable#XEditText_x_disableEmoji
         */
        public static final int x_disableEmoji = 0x7f030367;
        /**
         * @attr ref R.styleable#XEditText_x_hidePwdDrawable
         */
        public static final int x_hidePwdDrawable = 0x7f030368;
        /**
         * @attr ref R.styleable#XEditText_x_pattern
         */
        public static final int x_pattern = 0x7f030369;
        /**
         * 间隔符
         *
         * @attr ref R.styleable#XEditText_x_separator
         */
        public static final int x_separator = 0x7f03036a;
        /**
         * @attr ref R.styleable#XEditText_x_showPwdDrawable
         */
        public static final int x_showPwdDrawable = 0x7f03036b;
        /**
         * 切换密码显示状态
         *
         * @attr ref R.styleable#XEditText_x_togglePwdDrawableEnable
         */
        public static final int x_togglePwdDrawableEnable = 0x7f03036c;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int x_et_svg_ic_clear_24dp = 0x7f07017d;
        public static final int x_et_svg_ic_hide_password_24dp = 0x7f07017e;
        public static final int x_et_svg_ic_show_password_24dp = 0x7f07017f;

        private drawable() {
        }
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a XEditText.
         *
         * @see #XEditText_x_clearDrawable
         * @see #XEditText_x_disableClear
         * @see #XEditText_x_disableEmoji
         * @see #XEditText_x_hidePwdDrawable
         * @see #XEditText_x_pattern
         * @see #XEditText_x_separator
         * @see #XEditText_x_showPwdDrawable
         * @see #XEditText_x_togglePwdDrawableEnable
         */
        public static final int[] XEditText = {
                0x7f030365, 0x7f030366, 0x7f030367, 0x7f030368,
                0x7f030369, 0x7f03036a, 0x7f03036b, 0x7f03036c
        };
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_clearDrawable}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_clearDrawable
         */
        public static final int XEditText_x_clearDrawable = 0;
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_disableClear}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_disableClear
         */
        public static final int XEditText_x_disableClear = 1;
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_disableEmoji}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_disableEmoji
         */
        public static final int XEditText_x_disableEmoji = 2;
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_hidePwdDrawable}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_hidePwdDrawable
         */
        public static final int XEditText_x_hidePwdDrawable = 3;
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_pattern}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_pattern
         */
        public static final int XEditText_x_pattern = 4;
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_separator}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_separator
         */
        public static final int XEditText_x_separator = 5;
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_showPwdDrawable}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_showPwdDrawable
         */
        public static final int XEditText_x_showPwdDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link com.xw.repo.R.attr#x_togglePwdDrawableEnable}
         * attribute's value can be found in the {@link #XEditText} array.
         *
         * @attr name com.xw.repo:x_togglePwdDrawableEnable
         */
        public static final int XEditText_x_togglePwdDrawableEnable = 7;

        private styleable() {
        }
    }
}
