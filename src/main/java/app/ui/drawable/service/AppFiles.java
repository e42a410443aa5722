/*
 * Gives both companion services one place that resolves a name against the files dir and handles
 * UTF-8 and IO errors.
 */
package app.ui.drawable.service;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes the app-private files in {@code getFilesDir()}, the directory WatchfaceSettings
 * keeps its files in, as UTF-8 text.
 */
final class AppFiles {
    private AppFiles() {
    }

    /** The file's text, or null when it is missing or unreadable. */
    static String read(Context context, String name) {
        try {
            // Reads the whole file into memory; any IOException, a missing file included, turns
            // into null.
            return new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file with the bytes; throws UncheckedIOException when that fails. */
    static void write(Context context, String name, byte[] data) {
        try {
            // Files.write with no options creates a missing file and truncates an existing one
            // before writing.
            Files.write(new File(context.getFilesDir(), name).toPath(), data);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot write " + name, e);
        }
    }
}
