package standin

import android.media.MediaPlayer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.BufferedInputStream
import java.io.IOException
import java.net.URL
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.UnsupportedAudioFileException

/**
 * Stands in for the device's media player where it fetches and decodes a stream (Robolectric's ShadowMediaPlayer
 * plays only the sources a test describes): an http(s) source that none describes is fetched, and the length of its
 * audio, read from the file (WAV, AU or AIFF), describes it, so the player prepares, plays for that long and
 * completes. A source that can't be fetched or isn't such audio is refused, as before. A Robolectric shadow, listed
 * in robolectric.properties for every run, the start and the tests.
 */
@Implements(MediaPlayer::class)
class ShadowStreamingMediaPlayer : ShadowMediaPlayer() {

    @Implementation
    override fun setDataSource(path: String) {
        val source = DataSource.toDataSource(path)
        if (ShadowMediaPlayer.getMediaInfo(source) == null && path.matches(Regex("https?://.+"))) {
            try {
                // Reads the audio's header here, where Android's player reaches the stream only
                // when preparing.
                AudioSystem.getAudioInputStream(BufferedInputStream(URL(path).openStream())).use {
                    ShadowMediaPlayer.addMediaInfo(source, MediaInfo((it.frameLength * 1000 / it.format.frameRate).toInt(), 0))
                }
            } catch (e: IOException) {
            } catch (e: UnsupportedAudioFileException) {
            }
        }
        super.setDataSource(path)
    }
}
