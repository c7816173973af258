/*
 * Holds the mod's client settings as static fields and stores them in a properties file in the
 * Fabric config directory. load reads that file, falling back to a default for each key and
 * clamping each value into a fixed range; if the file does not exist, it writes the current values
 * instead. Each setter clamps to the same range load uses, so values stay in range whichever way
 * they arrive. Setters do not write to disk, so callers must call save to keep a change.
 */
package com.norvovio.echoblind.client.echo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class EchoModSettings {
	/**
	 * Resolved once, when the class initializes, so the Fabric loader must already be running
	 * before any member of this class is first used.
	 */
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("blindecho-settings.properties");

	public static final float DEFAULT_MINING_RADIUS = 27.0F;
	public static final float DEFAULT_PLACEMENT_RADIUS = 24.0F;
	public static final float DEFAULT_FOOTSTEP_SCALE = 1.0F;
	public static final float DEFAULT_OTHER_SOUND_SCALE = 1.0F;
	public static final float DEFAULT_VOICE_SCALE = 1.0F;
	public static final float DEFAULT_REVEAL_DURATION_SCALE = 1.0F;
	public static final float DEFAULT_BRIGHTNESS_SCALE = 1.0F;
	public static final double DEFAULT_MAX_SOUND_DISTANCE = 48.0;

	/**
	 * These hold the defaults until load or a setter replaces them.
	 */
	private static float miningRadius = DEFAULT_MINING_RADIUS;
	private static float placementRadius = DEFAULT_PLACEMENT_RADIUS;
	private static float footstepScale = DEFAULT_FOOTSTEP_SCALE;
	private static float otherSoundScale = DEFAULT_OTHER_SOUND_SCALE;
	private static float voiceScale = DEFAULT_VOICE_SCALE;
	private static float revealDurationScale = DEFAULT_REVEAL_DURATION_SCALE;
	private static float brightnessScale = DEFAULT_BRIGHTNESS_SCALE;
	private static double maxSoundDistance = DEFAULT_MAX_SOUND_DISTANCE;

	private EchoModSettings() {
	}

	public static void load() {
		// On first run there is no file, so save creates one from the current values, which are
		// the defaults unless a setter has already run.
		if (!Files.exists(CONFIG_PATH)) {
			save();
			return;
		}

		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
			p.load(in);
			// A missing or non-numeric key yields the default, and an out-of-range value is
			// pinned: miningRadius=55 in the file becomes 40.
			miningRadius = clampFloat(parseFloat(p, "miningRadius", DEFAULT_MINING_RADIUS), 10.0F, 40.0F);
			placementRadius = clampFloat(parseFloat(p, "placementRadius", DEFAULT_PLACEMENT_RADIUS), 10.0F, 40.0F);
			footstepScale = clampFloat(parseFloat(p, "footstepScale", DEFAULT_FOOTSTEP_SCALE), 0.5F, 1.5F);
			otherSoundScale = clampFloat(parseFloat(p, "otherSoundScale", DEFAULT_OTHER_SOUND_SCALE), 0.5F, 1.5F);
			voiceScale = clampFloat(parseFloat(p, "voiceScale", DEFAULT_VOICE_SCALE), 0.5F, 1.5F);
			revealDurationScale = clampFloat(parseFloat(p, "revealDurationScale", DEFAULT_REVEAL_DURATION_SCALE), 0.5F, 2.0F);
			brightnessScale = clampFloat(parseFloat(p, "brightnessScale", DEFAULT_BRIGHTNESS_SCALE), 0.5F, 1.5F);
			maxSoundDistance = clampDouble(parseDouble(p, "maxSoundDistance", DEFAULT_MAX_SOUND_DISTANCE), 16.0, 64.0);
		} catch (Exception exception) {
			// Reached only by failures outside the per-key parsing, such as an I/O error or a
			// malformed escape in the file. It restores every default, including fields already
			// read, and does not save, so the bad file stays on disk.
			reset(false);
		}
	}

	public static void save() {
		Properties p = new Properties();
		p.setProperty("miningRadius", Float.toString(miningRadius));
		p.setProperty("placementRadius", Float.toString(placementRadius));
		p.setProperty("footstepScale", Float.toString(footstepScale));
		p.setProperty("otherSoundScale", Float.toString(otherSoundScale));
		p.setProperty("voiceScale", Float.toString(voiceScale));
		p.setProperty("revealDurationScale", Float.toString(revealDurationScale));
		p.setProperty("brightnessScale", Float.toString(brightnessScale));
		p.setProperty("maxSoundDistance", Double.toString(maxSoundDistance));

		try {
			// Creates the config directory if it is missing; this succeeds without error when the
			// directory already exists.
			Files.createDirectories(CONFIG_PATH.getParent());
			try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
				p.store(out, "BlindEcho settings");
			}
		} catch (IOException exception) {
			// A failed write is only logged, and the values in memory stay as they were.
			System.err.println("[BlindEcho] Failed to save settings: " + exception.getMessage());
		}
	}

	public static void reset() {
		reset(true);
	}

	/**
	 * Passing false leaves the file untouched, which is how load recovers from an unreadable file
	 * without overwriting it.
	 */
	private static void reset(boolean save) {
		miningRadius = DEFAULT_MINING_RADIUS;
		placementRadius = DEFAULT_PLACEMENT_RADIUS;
		footstepScale = DEFAULT_FOOTSTEP_SCALE;
		otherSoundScale = DEFAULT_OTHER_SOUND_SCALE;
		voiceScale = DEFAULT_VOICE_SCALE;
		revealDurationScale = DEFAULT_REVEAL_DURATION_SCALE;
		brightnessScale = DEFAULT_BRIGHTNESS_SCALE;
		maxSoundDistance = DEFAULT_MAX_SOUND_DISTANCE;
		if (save) {
			save();
		}
	}

	private static float parseFloat(Properties p, String key, float fallback) {
		try {
			// The fallback string makes a missing key parse back to the fallback, and the catch
			// does the same for text that is not a number.
			return Float.parseFloat(p.getProperty(key, Float.toString(fallback)));
		} catch (NumberFormatException exception) {
			return fallback;
		}
	}

	private static double parseDouble(Properties p, String key, double fallback) {
		try {
			return Double.parseDouble(p.getProperty(key, Double.toString(fallback)));
		} catch (NumberFormatException exception) {
			return fallback;
		}
	}

	private static float clampFloat(float v, float min, float max) {
		// The upper bound is applied first and then the lower: v=0.2 in [0.5, 1.5] gives min(1.5,
		// 0.2)=0.2, then max(0.5, 0.2)=0.5.
		return Math.max(min, Math.min(max, v));
	}

	private static double clampDouble(double v, double min, double max) {
		return Math.max(min, Math.min(max, v));
	}

	public static float getMiningRadius() {
		return miningRadius;
	}

	public static void setMiningRadius(float v) {
		// Uses the same 10 to 40 range as load, so a value set here and then saved reloads
		// unchanged.
		miningRadius = clampFloat(v, 10.0F, 40.0F);
	}

	public static float getPlacementRadius() {
		return placementRadius;
	}

	public static void setPlacementRadius(float v) {
		placementRadius = clampFloat(v, 10.0F, 40.0F);
	}

	public static float getFootstepScale() {
		return footstepScale;
	}

	public static void setFootstepScale(float v) {
		footstepScale = clampFloat(v, 0.5F, 1.5F);
	}

	public static float getOtherSoundScale() {
		return otherSoundScale;
	}

	public static void setOtherSoundScale(float v) {
		otherSoundScale = clampFloat(v, 0.5F, 1.5F);
	}

	public static float getVoiceScale() {
		return voiceScale;
	}

	public static void setVoiceScale(float v) {
		voiceScale = clampFloat(v, 0.5F, 1.5F);
	}

	public static float getRevealDurationScale() {
		return revealDurationScale;
	}

	public static void setRevealDurationScale(float v) {
		revealDurationScale = clampFloat(v, 0.5F, 2.0F);
	}

	public static float getBrightnessScale() {
		return brightnessScale;
	}

	public static void setBrightnessScale(float v) {
		brightnessScale = clampFloat(v, 0.5F, 1.5F);
	}

	public static double getMaxSoundDistance() {
		return maxSoundDistance;
	}

	public static void setMaxSoundDistance(double v) {
		// For example, 100 is stored as 64 and 5 is stored as 16.
		maxSoundDistance = clampDouble(v, 16.0, 64.0);
	}
}
