package app.campaign.dialog;

import android.app.Activity;

import java.io.Serializable;

/**
 * An extra button of a dialog campaign; its action says what a click does besides logging it.
 */
public class DialogButton implements Serializable {
    public String identifier;
    public String text;
    public Action action = Action.NONE;
    /** Opened by OPEN_URL. */
    public String url;
    /** Run by CUSTOM, with the button's text and extra. */
    public Handler handler;
    public String extra;

    public enum Action { NONE, DISMISS, OPEN_URL, OPEN_STORE, CUSTOM }

    public interface Handler extends Serializable {
        void handle(Activity activity, String text, String extra);
    }
}
