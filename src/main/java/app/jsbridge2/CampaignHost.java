/*
 * Supplies a campaign bridge with its view, closing and campaign id.
 */
package app.jsbridge2;

import app.engine.internal.core.campaign.display.model.CampaignKind;

public interface CampaignHost {
  CampaignKind getView();

  void close();

  String getCampaignId();
}
