/*
 * Contract for a complication's lifecycle: enable state, pause/resume, binding to a view, and
 * refresh.
 */
package app.complication.ui;

public interface Complication {
    void setEnabled(boolean enable);

    void pause();

    void resume();

    void bind(ComplicationView view);

    void unbind();

    void refresh();
}
