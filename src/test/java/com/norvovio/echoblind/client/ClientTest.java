/*
 * Checks the client side: loading the saved color and settings files, the settings key, and the
 * two screens. Both files are written before the one game start, so the load values can be checked
 * later. Each test then gets a fresh world. Screens are driven by real press and release events on
 * widgets found by their label, and the results are read back from the settings classes and the
 * files on disk. The later tests call load directly to cover bad, missing and unreadable files.
 */
package com.norvovio.echoblind.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvovio.echoblind.TestHost;
import com.norvovio.echoblind.client.echo.EchoColorSettings;
import com.norvovio.echoblind.client.echo.EchoManager;
import com.norvovio.echoblind.client.echo.EchoModSettings;
import com.norvovio.echoblind.entity.ModEntities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3419;
import net.minecraft.class_437;
import net.minecraft.class_5617;
import net.minecraft.class_6344;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Client load, the settings key, the echo color screen and the echo settings screen. */
class ClientTest {
    /**
     * The two settings files live side by side in the config directory under different names.
     */
    private static final Path COLOR_FILE = FabricLoader.getInstance().getConfigDir().resolve("echoblind-color.txt");
    private static final Path SETTINGS_FILE = FabricLoader.getInstance().getConfigDir().resolve("blindecho-settings.properties");
    /**
     * Recorded right after the start, before any test changes the settings in memory or on disk.
     */
    private static String startHex;
    private static float startMiningRadius;
    private class_310 client;

    @BeforeAll
    static void startWithSavedFiles() throws IOException {
        Files.createDirectories(COLOR_FILE.getParent());
        // Both files must exist before Main.start, because the client reads them while it loads.
        Files.writeString(COLOR_FILE, "#0A0B0C");
        Files.writeString(SETTINGS_FILE, "miningRadius=33.0\n");
        Main.start();
        startHex = EchoColorSettings.getHex();
        startMiningRadius = EchoModSettings.getMiningRadius();
    }

    @BeforeEach
    void fresh() {
        client = TestHost.freshWorld();
    }

    private static class_339 widget(class_437 screen, String label) {
        // Matches the exact label text and throws if no widget has it, which fails the test.
        return screen.children().stream().filter(w -> w.method_25369().getString().equals(label)).findFirst().orElseThrow();
    }

    /**
     * dx sets how far right of the widget's left edge the press lands. For sliders, 0 sets the
     * lowest value and 249 the highest, which the slider test relies on.
     */
    private static void click(class_437 screen, class_339 widget, int dx) {
        screen.method_25402(widget.method_46426() + dx, widget.method_46427() + 1, 0);
        screen.method_25406(widget.method_46426() + dx, widget.method_46427() + 1, 0);
    }

    private static Properties savedSettings() throws IOException {
        Properties properties = new Properties();
        // Reads the file again from disk each time, so every check sees what was actually saved.
        try (var in = Files.newInputStream(SETTINGS_FILE)) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    void clientLoadReadsTheSavedFilesAndRegistersTheKeyAndRenderer() {
        assertEquals("#0A0B0C", startHex);
        assertEquals(33.0F, startMiningRadius);
        // The binding is found by its translation key among all registered bindings, and its
        // default is the K key.
        class_304 key = class_304.REGISTERED.stream().filter(k -> k.method_1431().equals("key.echoblind.echo_color")).findFirst().orElseThrow();
        assertEquals(GLFW.GLFW_KEY_K, key.getCode());
        assertEquals("category.echoblind", key.method_1423());
        // Building the mimic's registered renderer factory with a fresh context must give that
        // renderer class.
        assertInstanceOf(class_6344.class, EntityRendererRegistry.FACTORIES.get(ModEntities.ECHO_MIMIC).create(new class_5617.class_5618()));
    }

    @Test
    void settingsKeyOpensTheSettingsScreenOverTheCurrentOneOnTheNextTick() {
        class_437 before = new EchoColorScreen(null);
        client.method_1507(before);
        // Pressing the key alone changes nothing yet; the screen switches only when the client
        // next ticks.
        class_304.press(GLFW.GLFW_KEY_K);
        assertSame(before, client.field_1755);
        TestHost.ticks(1);
        class_437 settings = client.field_1755;
        assertInstanceOf(EchoSettingsScreen.class, settings);
        // Done returns to the screen that was open when the key was pressed.
        click(settings, widget(settings, "Done"), 1);
        assertSame(before, client.field_1755);
    }

    @Test
    void colorScreenPaletteHueHexResetAndDone() throws IOException {
        EchoSettingsScreen parent = new EchoSettingsScreen(null);
        client.method_1507(parent);
        click(parent, widget(parent, "Echo color"), 1);
        EchoColorScreen screen = (EchoColorScreen) client.field_1755;
        // The palette's top-left corner is found from the screen center: 124 to the left and 85
        // up.
        int paletteX = screen.field_22789 / 2 - 124;
        int paletteY = screen.field_22790 / 2 - 85;

        // Top right of the palette is full saturation and brightness; the top of the hue bar is red.
        screen.method_25402(paletteX + 220, paletteY, 0);
        screen.method_25406(paletteX + 220, paletteY, 0);
        screen.method_25402(paletteX + 230, paletteY + 60, 0);
        // The drag goes up to 50 rows above the bar, past its top. The hue is held at its top
        // value, red, instead of leaving the range.
        screen.method_25403(paletteX + 230, paletteY - 50, 0, 0, -110);
        screen.method_25406(paletteX + 230, paletteY - 50, 0);
        assertEquals("#FF0000", EchoColorSettings.getHex());
        // The file is written right away when the color changes, with no need to press Done.
        assertEquals("#FF0000", Files.readString(COLOR_FILE));

        // The hue picked (0.5, cyan) stays while the palette passes through black.
        screen.method_25402(paletteX + 230, paletteY + 60, 0);
        screen.method_25406(paletteX + 230, paletteY + 60, 0);
        // Row 120 of the palette gives black. The top-right press after it brings back full color
        // in the hue kept from the hue bar.
        screen.method_25402(paletteX + 220, paletteY + 120, 0);
        screen.method_25406(paletteX + 220, paletteY + 120, 0);
        screen.method_25402(paletteX + 220, paletteY, 0);
        screen.method_25406(paletteX + 220, paletteY, 0);
        assertEquals("#00FFFF", EchoColorSettings.getHex());

        class_342 hex = (class_342) screen.children().stream().filter(w -> w instanceof class_342).findFirst().orElseThrow();
        // The three-digit form is expanded, and entering the text saves the color at once.
        hex.method_1852("0F0");
        assertEquals("#00FF00", Files.readString(COLOR_FILE));
        // G is not a hex digit, so the color in memory stays unchanged.
        hex.method_1852("#12345G");
        assertEquals(0x00FF00, EchoColorSettings.getRgb());

        click(screen, widget(screen, "Reset"), 1);
        // Reset writes the default color to the file and also updates the text field.
        assertEquals("#33D1FF", Files.readString(COLOR_FILE));
        assertEquals("#33D1FF", hex.method_1882());
        click(screen, widget(screen, "Done"), 1);
        assertSame(parent, client.field_1755);
    }

    @Test
    void settingsSlidersSaveClampedValuesThatTakeEffect() throws IOException {
        class_304.press(GLFW.GLFW_KEY_K);
        TestHost.ticks(1);
        class_437 screen = client.field_1755;
        List<class_339> sliders = screen.children().stream().filter(w -> w instanceof class_357).toList();
        // Every slider on the settings screen is counted here, eight of them.
        assertEquals(8, sliders.size());
        for (class_339 slider : sliders) {
            // Pressing near the right end drives each slider to its highest value.
            click(screen, slider, 249);
        }
        assertEquals("Mining radius: 40", sliders.get(0).method_25369().getString());
        Properties saved = savedSettings();
        // The highest values are stored as 40.0, 1.5, 2.0 and 64.0.
        assertEquals("40.0", saved.getProperty("miningRadius"));
        assertEquals("1.5", saved.getProperty("footstepScale"));
        assertEquals("2.0", saved.getProperty("revealDurationScale"));
        assertEquals("64.0", saved.getProperty("maxSoundDistance"));

        // A sound 2 blocks from the player starts a pulse whose maximum radius follows the mining
        // slider, now 40.
        TestHost.sound("block.stone.break", class_3419.field_15245, 1.0F, 2.5, 64.5, 0.5);
        assertEquals(40.0F, EchoManager.getPulses().get(0).getMaxRadius());
        TestHost.ticks(11);
        // This sound is 50 blocks away, beyond the default limit of 48 but inside the 64 set
        // above, so a second pulse is still made.
        TestHost.sound("block.stone.place", class_3419.field_15245, 1.0F, 50.5, 64.5, 0.5);
        assertEquals(40.0F, EchoManager.getPulses().get(1).getMaxRadius());

        // A press at the very left edge sets the lowest mining radius, 10.
        click(screen, sliders.get(0), 0);
        assertEquals(10.0F, EchoModSettings.getMiningRadius());
        click(screen, widget(screen, "Reset"), 1);
        // Reset restores 27 in memory and writes the default limit of 48 to disk.
        assertEquals(27.0F, EchoModSettings.getMiningRadius());
        assertEquals("48.0", savedSettings().getProperty("maxSoundDistance"));
        click(screen, widget(screen, "Done"), 1);
        // The screen opened by the key had no screen under it, so Done leaves none open.
        assertNull(client.field_1755);
    }

    @Test
    void hexParsingAndTheColorFile() throws IOException {
        // Surrounding spaces are trimmed, lowercase is accepted and the short form is expanded.
        assertTrue(EchoColorSettings.setHex(" #abc "));
        assertEquals("#AABBCC", EchoColorSettings.getHex());
        for (String bad : new String[]{"#12345", "1234567", "GGGGGG", "#", null}) {
            // Wrong length, wrong digits, a lone hash and null are all refused, and none of them
            // change the stored color.
            assertFalse(EchoColorSettings.setHex(bad), bad);
        }
        assertEquals("#AABBCC", EchoColorSettings.getHex());

        Files.writeString(COLOR_FILE, "not a color");
        // An unreadable file keeps the color already in memory.
        EchoColorSettings.load();
        assertEquals("#AABBCC", EchoColorSettings.getHex());
        Files.delete(COLOR_FILE);
        // When the file is missing, load writes the current color out to it.
        EchoColorSettings.load();
        assertEquals("#AABBCC", Files.readString(COLOR_FILE));
    }

    @Test
    void settingsLoadClampsBadAndMissingValuesAndSurvivesAnUnreadableFile() throws IOException {
        Files.writeString(SETTINGS_FILE, "miningRadius=100\nplacementRadius=abc\nvoiceScale=0.1\n");
        EchoModSettings.load();
        // 100 is clamped to 40, "abc" falls back to the default of 24, 0.1 is raised to 0.5, and
        // the missing key gets 48.
        assertEquals(40.0F, EchoModSettings.getMiningRadius());
        assertEquals(24.0F, EchoModSettings.getPlacementRadius());
        assertEquals(0.5F, EchoModSettings.getVoiceScale());
        assertEquals(48.0, EchoModSettings.getMaxSoundDistance());

        Files.delete(SETTINGS_FILE);
        // A directory in place of the file makes reading it fail.
        Files.createDirectory(SETTINGS_FILE);
        try {
            EchoModSettings.load();
            // The failed load leaves the defaults in place and does not delete the directory.
            assertEquals(27.0F, EchoModSettings.getMiningRadius());
            assertTrue(Files.isDirectory(SETTINGS_FILE));
        } finally {
            // The directory is removed in finally, so later tests can write the file again.
            Files.delete(SETTINGS_FILE);
        }
    }
}
