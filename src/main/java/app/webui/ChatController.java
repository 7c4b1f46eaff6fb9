/*
 * Holds the main activity and a lazily built JsCall. That call runs the get_chat_transcript script
 * and passes the result to TranscriptShareHandler, which writes the transcript to a file and opens
 * it. Because of the lazy wrapper, the call object is created on the first access to bridge and
 * reused after that.
 */
package app.webui;

import com.mivario.rfpulsev3.MainActivity;

import app.main.AnalyticsKt;
import app.main.js.call.JsCall;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChatController {
    public final MainActivity activity;
    public final Lazy bridge;

    public ChatController(MainActivity activity) {
        this.activity = activity;
        this.bridge = kotlin.LazyKt.lazy(new TranscriptBridgeFactory(this));
    }

    // Builds the JavaScript call that fetches the chat transcript and shares it
    public static final class TranscriptBridgeFactory extends Lambda<JsCall> implements Function0<JsCall> {
        public final ChatController chatController;

        public TranscriptBridgeFactory(ChatController chatController) {
            super(0);
            this.chatController = chatController;
        }

        @Override
        public final JsCall invoke() {
            return new JsCall(AnalyticsKt.getJsScript("get_chat_transcript"), new TranscriptShareHandler(this));
        }
    }
}
