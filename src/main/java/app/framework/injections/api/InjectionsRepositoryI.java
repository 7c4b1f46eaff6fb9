package app.framework.injections.api;

import app.js.InjectionTome;

/* The script rules that a browser fragment's web view runs. */
public interface InjectionsRepositoryI extends InjectionTome {
}
