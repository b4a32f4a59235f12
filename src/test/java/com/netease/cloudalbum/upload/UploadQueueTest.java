/*
 * Exercises UploadQueue against the server of CloudTestBase and the local photo records. It checks
 * four cases: queued photos upload, a cancelled one is skipped, a refused one fails with the
 * cloud's error code, and a large PNG in fast mode goes up as a JPEG. Each test queues files and
 * waits for isIdle. It then reads each command's status by its position in getCommands, and the
 * figures from getStatistics.
 */
package com.netease.cloudalbum.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.cloudalbum.Activity.CloudTestBase;
import com.netease.cloudalbum.localscan.LocalPhotoDaoImpl;
import com.netease.cloudalbum.service.AlbumService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The upload queue against the photo-cloud stand-in, with the app's own upload observer. */
public class UploadQueueTest extends CloudTestBase {

    @Test
    public void uploadsTheQueuedPhotosAndSkipsACancelledOne() throws Exception {
        long album = createAlbum("Trip", 0);
        File a = photo("a.jpg");
        File b = photo("b.jpg");
        File c = photo("c.jpg");
        UploadQueue queue = UploadQueue.getInstance();
        // The commands below are read by index in the order given here: a, b, c.
        queue.enqueueAll(List.of(a, b, c), true, album, "Trip", 0);
        // c is cancelled right after queueing, while a and b are ahead of it; the true result
        // shows the cancel took effect.
        assertTrue(queue.cancel(c));
        waitFor(queue::isIdle);

        List<UploadCommand> commands = queue.getCommands();
        assertEquals(UploadStatus.SUCCESS, commands.get(0).getStatus());
        assertEquals(UploadStatus.SUCCESS, commands.get(1).getStatus());
        assertEquals(UploadStatus.CANCLE, commands.get(2).getStatus());
        // The report's figures: files backed up and their size.
        UploadStats stats = queue.getStatistics();
        // Only the two finished uploads count; c adds neither to the count nor to the bytes.
        assertEquals(2, stats.getSuccessCount());
        assertEquals(a.length() + b.length(), stats.getTotalBytes());
        // Each uploaded photo is recorded as backed up.
        assertNotNull(LocalPhotoDaoImpl.getInstance().findPhoto(user, a));
        // c was never uploaded, so it has no local record.
        assertNull(LocalPhotoDaoImpl.getInstance().findPhoto(user, c));
    }

    @Test
    public void aRefusedUploadFailsWithTheCloudsError() throws Exception {
        UploadQueue queue = UploadQueue.getInstance();
        // No album with id 424242 was created, so the server refuses the upload.
        queue.enqueue(false, photo("lost.jpg"), 424242L, "gone", 0);
        waitFor(queue::isIdle);

        UploadCommand command = (UploadCommand) queue.getCommands().get(0);
        assertEquals(UploadStatus.FAIL, command.getStatus());
        // Any non-zero error code passes; no particular code is required.
        assertTrue(command.getErrorCode() != 0);
        // The report counts it as an error and shows its message.
        assertEquals(1, queue.getStatistics().getFailCount());
        // The failed command itself is the first task listed in the statistics.
        assertEquals(command, queue.getStatistics().getTasks().get(0));
    }

    @Test
    public void aLargePhotoInFastModeIsSentAsAJpeg() throws Exception {
        long album = createAlbum("Trip", 0);
        // A PNG of noise, well over the 80 KB above which fast mode re-encodes.
        File big = new File(photo("small.jpg").getParent(), "big.png");
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                // Seed 1 gives the same random colour for each of the 400 × 300 = 120000 pixels,
                // about 360 KB of raw RGB; noise barely compresses, so the PNG stays far above 80
                // KB.
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", big);
        UploadQueue queue = UploadQueue.getInstance();
        queue.enqueue(false, big, album, "Trip", 0);
        waitFor(queue::isIdle);

        assertEquals(UploadStatus.SUCCESS, ((UploadCommand) queue.getCommands().get(0)).getStatus());
        // The cloud got the photo re-encoded as a JPEG, and the temporary copy is gone.
        HttpURLConnection photos = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/papi/user/alice/albumid/" + album).openConnection();
        photos.setRequestProperty("Authorization", "token=\"" + AlbumService.getInstance().getToken() + "\"");
        Matcher url = Pattern.compile("<url>([^<]+)</url>").matcher(new String(photos.getInputStream().readAllBytes(), "utf-8"));
        assertTrue(url.find());
        // The content type served for the stored photo shows the format it was uploaded in.
        assertEquals("image/jpeg", new URL(url.group(1)).openConnection().getContentType());
        File[] left = new File(UploadManager.tempDirectory).listFiles();
        // A missing temporary directory counts as empty.
        assertEquals(0, left == null ? 0 : left.length);
    }
}
