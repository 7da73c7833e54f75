// Stand-in for DownloadX (zlc.season.downloadx, not served by any registry here),
// written from the app's calls.
package zlc.season.downloadx

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

private val client = OkHttpClient()

class Progress(val downloadSize: Long = 0, val totalSize: Long = 0)

/**
 * Only plain State, Succeed and Failed exist here; DownloadX adds None, Waiting, Downloading and
 * Stopped, so a running download here is a plain State.
 */
open class State(val progress: Progress) {
    class Succeed(progress: Progress) : State(progress)
    class Failed(progress: Progress, val error: Throwable) : State(progress)
}

fun CoroutineScope.download(url: String, saveName: String, savePath: String): DownloadTask =
    DownloadTask(this, url, File(savePath, saveName))

class DownloadTask(private val scope: CoroutineScope, private val url: String, private val file: File) {
    @Volatile
    private var current = State(Progress())
    private var job: Job? = null

    fun state(interval: Long): Flow<State> = flow {
        while (true) {
            emit(current)
            delay(interval)
        }
    }

    // Fetches the whole file in one request, with no ranges or resuming as DownloadX offers.
    fun start() {
        job = scope.launch(Dispatchers.IO) {
            current = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body!!
                    val total = body.contentLength()
                    var done = 0L
                    file.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                ensureActive()
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                current = State(Progress(done, total))
                            }
                        }
                    }
                    State.Succeed(Progress(done, total))
                }
            } catch (e: IOException) {
                State.Failed(current.progress, e)
            }
        }
    }

    fun remove() {
        job?.cancel()
        file.delete()
    }
}
