package app.campaign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.campaign.dialog.DialogButton;

/**
 * A dialog campaign: title, text, the primary button's text and the extra buttons.
 */
public class DialogContent implements Serializable {
    public String title;
    public String content;
    public String primaryButtonText;
    public List<DialogButton> buttons = new ArrayList<DialogButton>();
}
