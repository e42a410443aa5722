/*
 * Placeholder complication. On bind it writes the number 0 as both text and value and sets an
 * empty title. Unbind hides the slots if a view was bound, and every other call does nothing.
 */
package app.complication.ui;

import app.text.ComplicationText;

public class EmptyComplication implements Complication {

    public ComplicationView view = null;

    @Override
    public void setEnabled(boolean enable) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
        builder.setNumber(0);
        ComplicationText text = builder.build();

        this.view.setText(text);
        // A maxDigits of 0 is passed with the zero text.
        this.view.setValue(text, 0);
        this.view.setTitle("");
    }

    @Override
    public void unbind() {
        if (this.view != null)
            this.view.setSlotsVisible(false);
    }

    @Override
    public void refresh() {
    }

}
