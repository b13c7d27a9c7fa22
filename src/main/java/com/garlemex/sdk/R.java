package com.garlemex.sdk;

/**
 * <p>
 * Internal class use by the library.<br/>
 * It helps to find string resources in library.
 *
 */
public final class R {

    /**
     * <p>
     * Private constructor for utility class.
     */
    private R() {
        // Nothing to do.
    }

    /**
     * String resources.
     *
     */
    public static final class string {
        
        /** Deezer SDK string. */
        public static final int deezer_sdk = 2131689550;
        
        /** SSL error message. */
        public static final int ssl_error_message = 2131689679;
        
        /**
         * <p>
         * Private constructor for utility class.
         */
        private string() {
            // Nothing to do.
        }
    }
    
    /**
     * Drawable resources.
     *
     */
    public static final class drawable {
        
        /** Dialog close button. */
        public static final int _dz_dialog_close = 2131165220;
        
        /**
         * <p>
         * Private constructor for utility class.
         */
        private drawable() {
            // Nothing to do.
        }
    }
}
