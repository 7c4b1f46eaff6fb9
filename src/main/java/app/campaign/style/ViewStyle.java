package app.campaign.style;

import java.io.Serializable;

/**
 * How a campaign card is laid out: size and padding in dp, corners, elevation, the close button
 * shown after closeButtonDelay milliseconds, and the exit animation.
 */
public class ViewStyle implements Serializable {
    public int gravity;
    public float elevation;
    public double width;
    public double height;
    /** The corner radius applies only for 0. */
    public int cornerType;
    public float cornerRadius;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean showCloseButton;
    public long closeButtonDelay;
    public String animationName;
    public double animationDurationSeconds;
}
