/*
 * Holds the echo color as one static 24-bit int and saves it as hex text in the Fabric config
 * directory. Loading reads that file, or writes the default when the file is missing. Parsing
 * accepts three or six hex digits, with or without a leading "#".
 */
package com.norvovio.echoblind.client.echo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class EchoColorSettings {
    private static final String DEFAULT_HEX = "#33D1FF";
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("echoblind-color.txt");

    /**
     * Only the low 24 bits are ever set. The alpha byte stays zero.
     */
    private static int rgb = 0x33D1FF;

    private EchoColorSettings() {}

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            // A missing file is created holding the current color.
            save();
            return;
        }
        try {
            String value = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8).trim();
            // Uses the non-saving overload so loading does not rewrite the file. Invalid text
            // returns false and leaves the current color.
            setHex(value, false);
        } catch (Exception ignored) {
            // A read failure falls back to the default color.
            rgb = 0x33D1FF;
        }
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, getHex(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Save failures are only logged, and the in-memory color stays set.
            System.err.println("[EchoBlind] Failed to save echo color: " + e.getMessage());
        }
    }

    public static boolean setHex(String value) {
        return setHex(value, true);
    }

    private static boolean setHex(String value, boolean save) {
        if (value == null) return false;
        String cleaned = value.trim();
        if (cleaned.startsWith("#")) cleaned = cleaned.substring(1);
        if (cleaned.length() == 3) {
            // Short form doubles each digit, so "#3cf" becomes "33ccff".
            cleaned = "" + cleaned.charAt(0) + cleaned.charAt(0)
                    + cleaned.charAt(1) + cleaned.charAt(1)
                    + cleaned.charAt(2) + cleaned.charAt(2);
        }
        // Anything other than exactly six hex digits is rejected with the color unchanged.
        if (!cleaned.matches("[0-9a-fA-F]{6}")) return false;
        rgb = Integer.parseInt(cleaned, 16) & 0x00FFFFFF;
        if (save) save();
        return true;
    }

    public static void setRgb(int red, int green, int blue) {
        // Each channel is clamped to 0..255, so out-of-range input cannot spill into a
        // neighbouring byte.
        int r = Math.max(0, Math.min(255, red));
        int g = Math.max(0, Math.min(255, green));
        int b = Math.max(0, Math.min(255, blue));
        rgb = (r << 16) | (g << 8) | b;
    }

    public static int getRgb() {
        return rgb;
    }

    public static float getRed() {
        return ((rgb >> 16) & 0xFF) / 255.0f;
    }

    public static float getGreen() {
        return ((rgb >> 8) & 0xFF) / 255.0f;
    }

    public static float getBlue() {
        return (rgb & 0xFF) / 255.0f;
    }

    public static String getHex() {
        // Gives uppercase, zero-padded output with a "#": 0x0000FF becomes "#0000FF".
        return String.format("#%06X", rgb);
    }

    public static void reset() {
        // Uses the saving overload, so a reset is written to the file immediately.
        setHex(DEFAULT_HEX);
    }
}
