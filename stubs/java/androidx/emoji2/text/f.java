package androidx.emoji2.text;

/**
 * Stand-in for EmojiCompat's internal helper (renamed f by the shrinker): a its EmojiCompat, c the
 * metadata repository whose a is the loaded metadata list.
 */
public final class f {
    public final EmojiCompat a;
    public final MetadataRepo c;

    public f(EmojiCompat emojiCompat, MetadataRepo repo) {
        this.a = emojiCompat;
        this.c = repo;
    }

    public static final class MetadataRepo {
        public final Object a;

        public MetadataRepo(Object metadataList) {
            this.a = metadataList;
        }
    }
}
