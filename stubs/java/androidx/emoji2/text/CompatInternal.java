package androidx.emoji2.text;

/**
 * Stand-in for EmojiCompat's internal helper (EmojiCompat.CompatInternal): its EmojiCompat, and the
 * metadata repository that holds the loaded metadata list.
 */
public final class CompatInternal {
    public final EmojiCompat mEmojiCompat;
    public final MetadataRepo mMetadataRepo;

    public CompatInternal(EmojiCompat emojiCompat, MetadataRepo repo) {
        this.mEmojiCompat = emojiCompat;
        this.mMetadataRepo = repo;
    }

    public static final class MetadataRepo {
        public final Object mMetadataList;

        public MetadataRepo(Object metadataList) {
            this.mMetadataList = metadataList;
        }
    }
}
