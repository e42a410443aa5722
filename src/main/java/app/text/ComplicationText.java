/*
 * Holds styled text as an immutable list of nodes made by TextBuilder. The builder keeps a pending
 * span (text plus icon) and a current style, and each normalize() turns the span into one node
 * stamped with the style at that moment. Style setters therefore affect the span closed next, not
 * the nodes already closed. append(ComplicationText) merges another text's nodes under the
 * builder's style, and build() copies the node list, so later use of the builder cannot change a
 * text already built.
 */
package app.text;

import app.util.ColorParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A styled text: a list of nodes, each with its text and, where set, its font, size, color, bold
 * and small flags and an inline icon. It is built with TextBuilder and shown by a TextWidget;
 * toString() gives the plain text of all nodes.
 */
public final class ComplicationText {
    /** One run of text with one style. Unset values: font null, size 0, color null, icon null. */
    public static final class Node {
        public final String text;
        public final String font;
        /**
         * 0 means unset; merging treats only a positive size as set.
         */
        public final float size;
        /**
         * Boxed so that null can mean no color, distinct from any parsed value.
         */
        public final Integer color;
        public final boolean bold;
        public final boolean small;
        public final ComplicationIcon icon;

        Node(String text, String font, float size, Integer color, boolean bold, boolean small, ComplicationIcon icon) {
            this.text = text;
            this.font = font;
            this.size = size;
            this.color = color;
            this.bold = bold;
            this.small = small;
            this.icon = icon;
        }
    }

    /** The nodes in reading order (unmodifiable). */
    public final List<Node> nodes;

    ComplicationText(List<Node> nodes) {
        // Copied and then wrapped, so neither the builder's list nor this list can change it
        // afterwards.
        this.nodes = Collections.unmodifiableList(new ArrayList<>(nodes));
    }

    /** The plain text of all nodes. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Node node : nodes) {
            // Icons add nothing here, so a node that has only an icon contributes an empty string.
            sb.append(node.text);
        }
        return sb.toString();
    }

    /**
     * Builds a ComplicationText. The style setters (setFont, setSize, setColor, setBold, setSmall)
     * set the builder's current style, which stays until changed. setText/append(String)/setNumber
     * and setIcon fill the current span; normalize() closes it into a node with the current style,
     * and build() closes a pending span and returns the text.
     * append(ComplicationText) closes the pending span and adds the given nodes styled by the
     * builder: its font family and size replace theirs (the view decides the size), while a color,
     * bold or small flag of their own is kept.
     */
    public static class TextBuilder {
        private final List<Node> nodes = new ArrayList<>();
        /**
         * Null while no span is open; setText replaces it and append creates it on demand.
         */
        private StringBuilder spanText;
        private ComplicationIcon spanIcon;
        private String font;
        private float size;
        private Integer color;
        private boolean bold;
        private boolean small;

        /** Replaces the text of the current span. */
        public TextBuilder setText(String text) {
            // Discards any text already appended to the open span, but keeps its icon and the
            // current style.
            spanText = new StringBuilder(text);
            return this;
        }

        /** Adds to the text of the current span. */
        public TextBuilder append(String text) {
            if (spanText == null) {
                spanText = new StringBuilder();
            }
            spanText.append(text);
            return this;
        }

        /** Closes the current span, then adds the nodes of the given text in the builder's style. */
        public TextBuilder append(ComplicationText text) {
            // Closing first keeps the order: the pending span lands before the appended nodes.
            normalize();
            for (Node node : text.nodes) {
                // Suppose the builder has font "Sans" and size 0, and a node has font null and
                // size 24. The node keeps size 24 but takes "Sans". A node's own color wins over
                // the builder's, and bold and small can only be added, never removed.
                nodes.add(new Node(node.text,
                        font != null ? font : node.font,
                        size > 0 ? size : node.size,
                        node.color != null ? node.color : color,
                        node.bold || bold,
                        node.small || small,
                        node.icon));
            }
            return this;
        }

        /** The current span's text becomes the decimal number. */
        public TextBuilder setNumber(int number) {
            return setText(String.valueOf(number));
        }

        /** Sets the font family and size (pixels) of what follows. */
        public TextBuilder setFont(String family, float size) {
            // The size set here stays for every later span until setFont or setSize changes it.
            this.font = family;
            this.size = size;
            return this;
        }

        /** Sets the text size (pixels) of what follows. */
        public TextBuilder setSize(int size) {
            // Stored as a float; 0 leaves the size unset.
            this.size = size;
            return this;
        }

        /** Sets the color, in ColorParser's form (e.g. "#3A9DFF100%"), of what follows. */
        public TextBuilder setColor(String color) {
            // Parsed once here; every later span carries the same Integer until the next setColor.
            this.color = ColorParser.parse(color);
            return this;
        }

        /**
         * There is no way to clear bold or small: once set, every later span and every appended
         * node carries the flag.
         */
        public TextBuilder setBold() {
            this.bold = true;
            return this;
        }

        /** What follows is drawn smaller than the text around it (e.g. a unit after a value). */
        public TextBuilder setSmall() {
            this.small = true;
            return this;
        }

        /** Sets the icon shown after the current span's text. */
        public TextBuilder setIcon(ComplicationIcon icon) {
            this.spanIcon = icon;
            return this;
        }

        /** Closes the current span into a node with the current style; nothing when it is empty. */
        public TextBuilder normalize() {
            // A span with no text but with an icon still becomes a node, with empty text.
            String text = spanText != null ? spanText.toString() : "";
            if (!text.isEmpty() || spanIcon != null) {
                nodes.add(new Node(text, font, size, color, bold, small, spanIcon));
            }
            // Reset even when nothing was added, so the next span starts empty; the style fields
            // are not reset.
            spanText = null;
            spanIcon = null;
            return this;
        }

        public ComplicationText build() {
            // Closes the last span. Calling build() again gives a text that also holds any nodes
            // added in between, because the builder's list keeps growing.
            normalize();
            return new ComplicationText(nodes);
        }
    }
}
