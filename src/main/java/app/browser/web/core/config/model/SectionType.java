/*
 * The kind of page a SectionConfig shows, kept in its type field.
 */
package app.browser.web.core.config.model;

public enum SectionType { Url, LoginPage, MediaLibrary }
