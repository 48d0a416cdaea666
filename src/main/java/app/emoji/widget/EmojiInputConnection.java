/*
 * Wraps an EditText's input connection so that delete requests from an input method first go to
 * EmojiEditHelper.handleDeleteSurroundingText, and reach the wrapped connection only when the
 * helper reports it did nothing. The constructor also publishes EmojiCompat details into the
 * editor extras, which the input method can read. This happens only when EmojiCompat has an
 * instance, its load state is 1 (succeeded), and editor info was supplied. The extras carry the
 * metadata version and a replaceAll flag set to false. The editText field supplies the Editable
 * that both delete methods hand to the helper.
 */
package app.emoji.widget;

import app.core.FlatTable;
import app.helper.EmojiEditHelper;
import app.metadata.EmojiMetadataList;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.nio.ByteBuffer;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final EmojiEditHelper keyHelper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // Passing false makes the wrapper immutable, so setTarget cannot later swap the wrapped
        // connection.
        super(inputConnection, false);
        EmojiEditHelper editHelper = new EmojiEditHelper(15);
        this.editText = editText;
        this.keyHelper = editHelper;
        if (androidx.emoji2.text.EmojiCompat.sInstance != null) {
            androidx.emoji2.text.EmojiCompat emojiCompat = androidx.emoji2.text.EmojiCompat.get();
            if (emojiCompat.getLoadState() == 1 && editorInfo != null) {
                // Extras can arrive null, and the putInt and putBoolean calls below need a bundle
                // to write into.
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                androidx.emoji2.text.CompatInternal compatHelper = emojiCompat.mHelper;
                compatHelper.getClass();
                BaseBundle extras = editorInfo.extras;
                // Metadata version is the first field of the metadata table, 0 when absent
                FlatTable metadataList = (EmojiMetadataList) compatHelper.mMetadataRepo.mMetadataList;
                // The returned offset is relative to the table start, so the read adds the table's
                // position to turn it into an absolute buffer index.
                int versionOffset = metadataList.fieldOffset(4);
                extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                        versionOffset != 0 ? ((ByteBuffer) metadataList.buffer).getInt(versionOffset + metadataList.position) : 0);
                compatHelper.mEmojiCompat.getClass();
                editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        EditText editText = this.editText;
        Editable editableText = editText.getEditableText();
        EmojiEditHelper helper = this.keyHelper;
        helper.getClass();
        // The false flag tells the helper the lengths count chars. A true result means the helper
        // already edited the text, so the wrapped connection is skipped.
        return EmojiEditHelper.handleDeleteSurroundingText(this, editableText, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        EditText editText = this.editText;
        Editable editableText = editText.getEditableText();
        EmojiEditHelper helper = this.keyHelper;
        helper.getClass();
        // Same path as deleteSurroundingText, but the true flag makes the helper treat the lengths
        // as code points.
        return EmojiEditHelper.handleDeleteSurroundingText(this, editableText, beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
