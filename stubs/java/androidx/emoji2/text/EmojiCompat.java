package androidx.emoji2.text;

/**
 * Stand-in for emoji2's EmojiCompat singleton (emoji2 is not a dependency here): sInstance stays
 * null until something installs one, and the load state is 0 loading, 1 loaded, 2 failed.
 */
public class EmojiCompat {
    public static volatile EmojiCompat sInstance;

    public final CompatInternal mHelper;
    public int loadState;

    public EmojiCompat(CompatInternal helper) {
        this.mHelper = helper;
    }

    public static EmojiCompat get() {
        EmojiCompat instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return instance;
    }

    public int getLoadState() {
        return loadState;
    }
}
