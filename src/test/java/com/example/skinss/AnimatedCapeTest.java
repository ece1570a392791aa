/*
 * Decodes the three-frame test GIF into an AnimatedCape and checks two things against the wall
 * clock: that each frame is registered as its own texture, and that each frame stays current for
 * its delay. The test then checks disposal, and that bytes which are not a GIF are rejected.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class AnimatedCapeTest {
    /** Three frames whose GIF delays are 0, 30 and 10 hundredths of a second. */
    static final Path GIF = Path.of("src/test/resources/cape.gif");

    @Test
    void framesAdvanceAsTheirScaledAndFlooredDelaysPass() throws Exception {
        UUID uuid = UUID.randomUUID();
        AnimatedCape cape = new AnimatedCape(uuid);
        assertTrue(cape.loadFromBytes(Files.readAllBytes(GIF)));
        assertTrue(cape.isAnimated());
        // Frame ids are skinss:cape_anim/ plus the UUID without dashes, an underscore and the
        // frame index.
        String prefix = "cape_anim/" + uuid.toString().replace("-", "") + "_";
        for (int i = 0; i < 3; i++) {
            assertNotNull(Minecraft.getInstance().getTextureManager().getTexture(Identifier.fromNamespaceAndPath("skinss", prefix + i)));
        }
        assertEquals(prefix + 1, cape.getCurrentFrame().path());
        // Delays are in hundredths, so 30 becomes 300 ms and 10 becomes 100 ms. The sleeps leave
        // margins around each switch: 150 ms is well under 300, while 150 + 200 = 350 passes it.
        Thread.sleep(150);
        assertEquals(prefix + 1, cape.getCurrentFrame().path(), "frame 1 stays 300 ms");
        Thread.sleep(200);
        assertEquals(prefix + 2, cape.getCurrentFrame().path());
        Thread.sleep(130);
        assertEquals(prefix + 0, cape.getCurrentFrame().path(), "frame 2 stays 100 ms");
        // This asks again at once, so the floored 20 ms cannot have passed yet. The following 30
        // ms sleep is what carries it past.
        assertEquals(prefix + 0, cape.getCurrentFrame().path(), "a delay of 0 is floored to 20 ms");
        Thread.sleep(30);
        assertEquals(prefix + 1, cape.getCurrentFrame().path());

        cape.dispose();
        assertNull(cape.getCurrentFrame());
        // Undecodable bytes make loadFromBytes report false rather than throw.
        assertFalse(new AnimatedCape(uuid).loadFromBytes("not a gif".getBytes()));
    }
}
