/*
 * Holds one inbox alert as a value object: an id, optional text fields, a received date and a read
 * flag that can change after creation. equals, hashCode and toString each use all seven fields, so
 * two alerts are equal only when every field matches, isRead included.
 */
package app.alerts;

import app.text.TextUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class Alert {

    public final String body;
    public final String category;
    /**
     * The only field that is not final. Because equals and hashCode read it, changing it changes
     * both results for the same object.
     */
    public boolean isRead;
    public final String deepLinkUrl;
    public final Date receivedDate;
    public final String id;
    public final String title;

    /**
     * id and receivedDate are checked and throw on null; body, title, deepLinkUrl and category may
     * be null.
     */
    public Alert(String id, String body, String title, String deepLinkUrl, String category, Date receivedDate, boolean isRead) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(receivedDate, "receivedDate");
        this.id = id;
        this.body = body;
        this.title = title;
        this.deepLinkUrl = deepLinkUrl;
        this.category = category;
        this.receivedDate = receivedDate;
        this.isRead = isRead;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; otherwise any object that is not an Alert, null
        // included, gives false.
        if (this != other) {
            if (other instanceof Alert) {
                Alert alert = (Alert) other;
                if (Intrinsics.areEqual(this.id, alert.id) && Intrinsics.areEqual(this.body, alert.body) && Intrinsics.areEqual(this.title, alert.title) && Intrinsics.areEqual(this.deepLinkUrl, alert.deepLinkUrl) && Intrinsics.areEqual(this.category, alert.category) && Intrinsics.areEqual(this.receivedDate, alert.receivedDate) && this.isRead == alert.isRead) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        String body = this.body;
        String title = this.title;
        String deepLinkUrl = this.deepLinkUrl;
        String category = this.category;
        Date date = this.receivedDate;
        boolean read = this.isRead;
        int readHash = 1;
        // Each field hash, 0 for null, is folded as h * 31 + next, and the total is multiplied by
        // 31 once more before isRead adds 1 or 0. Example: two alerts that differ only in isRead
        // get hashes exactly one apart.
        int hashCode = (((((((((((id != null ? id.hashCode() : 0) * 31) + (body != null ? body.hashCode() : 0)) * 31) + (title != null ? title.hashCode() : 0)) * 31) + (deepLinkUrl != null ? deepLinkUrl.hashCode() : 0)) * 31) + (category != null ? category.hashCode() : 0)) * 31) + (date != null ? date.hashCode() : 0)) * 31;
        if (!read) {
            readHash = 0;
        }
        return hashCode + readHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextUtil.builderOf("Alert(id=");
        builder.append(this.id);
        builder.append(", body=");
        builder.append(this.body);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", deepLinkUrl=");
        builder.append(this.deepLinkUrl);
        builder.append(", category=");
        builder.append(this.category);
        builder.append(", receivedDate=");
        builder.append(this.receivedDate);
        builder.append(", isRead=");
        builder.append(this.isRead);
        builder.append(")");
        return builder.toString();
    }
}
