package com.mivario.rfpulsev3;

import app.web.framework.core.section.WebSection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Toggle given to each section. It collapses an expanded section and expands a collapsed one, and
 * holds the activity for as long as the section keeps it.
 */
public final class SectionToggleAction extends Lambda implements Function0 {

    public final WebSection section;
    public final MainActivity activity;

    public SectionToggleAction(WebSection section, MainActivity activity) {
        super(0);
        this.section = section;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // Creates the sections manager if it does not exist yet.
        activity.getSectionsManager();

        if (section.isExpanded()) {
            section.collapse(true);
        } else {
            section.expand(true);
        }
        return Unit.INSTANCE;
    }
}
