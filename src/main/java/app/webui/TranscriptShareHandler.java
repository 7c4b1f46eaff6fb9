/*
 * Receives the string result of the chat transcript script, writes it as UTF-8 text to a fixed
 * file in the cache directory, and opens that file in a viewing app through a FileProvider content
 * URI. invoke is the two-argument entry point called with the script result and the executor.
 */
package app.webui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.js.ScriptExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class TranscriptShareHandler extends Lambda<Unit> implements Function2<String, ScriptExecutor, Unit> {
    public final ChatController.TranscriptBridgeFactory factory;

    public TranscriptShareHandler(ChatController.TranscriptBridgeFactory factory) {
        super(2);
        this.factory = factory;
    }

    @Override
    public Unit invoke(String result, ScriptExecutor jsExecutor) {
        shareTranscript(result, jsExecutor);
        return Unit.INSTANCE;
    }

    public final void shareTranscript(String value, ScriptExecutor jsExecutor) {
        // Strip the quotes around the raw JavaScript result
        String transcriptText = StringsKt.removeSuffix(StringsKt.removePrefix(value, "\""), "\"");
        ChatController chatController = this.factory.chatController;
        // The same file name is used on every share, and the file is overwritten each time because
        // the stream opens without append.
        File file = new File(chatController.activity.getCacheDir().toString() + "/Mosaic_chat.txt");
        // Each [new_line] token becomes a real line break, so "Hi[new_line]Bye" is written as two
        // lines.
        String content = StringsKt.replace(transcriptText, "[new_line]", "\n", false);
        try {
            // createNewFile returns false when the file already exists, which is harmless because
            // the stream then truncates it.
            file.createNewFile();
            try (FileOutputStream stream = new FileOutputStream(file, false)) {
                stream.write(content.getBytes(Charsets.UTF_8));
                stream.flush();
            }
            Intent share = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(chatController.activity, "com.example.mosaic.fileprovider", file);
            // Lets the viewing app read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setDataAndType(uri, "text/plain");
            chatController.activity.startActivity(share);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
