// Stand-in for the portal's API server and the app-update server, which can't be had here.
// The app reaches it as an HTTP proxy (-Dhttp(s).proxyHost/-Dhttp(s).proxyPort), so every answer is
// worked out from the request's path and query alone, whatever host it names. HTTPS comes through a
// CONNECT tunnel, with the key in the JVM's trust store (-Djavax.net.ssl.trustStore); over plain
// HTTP only the site's pictures are served.
// Sample data comes from stubs/portal.json; the site's pictures are all stubs/picture.png.
package portalserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

class PortalServer(private val port: Int) {

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val data = gson.fromJson(File("stubs/portal.json").readText(), JsonObject::class.java)

    /** Column ID to its items: the listed ones, then those generated from a "series" template. */
    private val columns = mutableMapOf<String, List<Map<String, String>>>().apply {
        data.getAsJsonObject("columns").entrySet().forEach { put(it.key, items(it.value)) }
        data.getAsJsonArray("series").map { it.asJsonObject }.forEach { s ->
            val template = item(s["item"])
            // "%d" becomes the item number; even-numbered items go without an image.
            val made = (1..s["count"].asInt).map { i ->
                template.mapValues { (k, v) -> if (k == "ImageUrl" && i % 2 == 0) "" else v.replace("%d", "$i") }
            }
            put(s["column"].asString, get(s["column"].asString).orEmpty() + made)
        }
    }
    private val articles = columns.values.flatten()
    private val notices = items(data["notices"])
    private val interviews = items(data["interviews"])
    private val surveys = items(data["surveys"])
    private val update = data.getAsJsonObject("update")
    private val apkPath = URI(update["InstallUrl"].asString).path
    /** The one plain picture that answers every picture address of the site (.jpg/.png). */
    private val picture = File("stubs/picture.png").readBytes()
    private var plain: HttpServer? = null
    private var secure: HttpsServer? = null
    private var proxy: ServerSocket? = null

    fun start() {
        plain = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { if (picture(it.requestURI.path)) handle(it) else send(it, 404, "text/plain", ByteArray(0)) }
            start()
        }
        secure = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(sslContext)
            createContext("/") { handle(it) }
            start()
        }
        val socket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", port)) }
        proxy = socket
        thread(isDaemon = true) {
            while (true) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { tunnel(client) }
            }
        }
    }

    fun stop() {
        proxy?.close()
        plain?.stop(0)
        secure?.stop(0)
        proxy = null
        plain = null
        secure = null
    }

    /** A CONNECT is answered and its bytes go on to the HTTPS server; any other request goes whole to the plain one. */
    private fun tunnel(client: Socket) {
        client.use {
            val input = client.getInputStream()
            val head = ByteArrayOutputStream()
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) head.write(input.read().takeIf { it >= 0 } ?: return)
            val connect = head.toString("ISO-8859-1").startsWith("CONNECT ")
            val server = (if (connect) secure else plain) ?: return
            Socket("127.0.0.1", server.address.port).use { target ->
                if (connect) client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                else target.getOutputStream().write(head.toByteArray())
                thread(isDaemon = true) { relay(input, target) }
                relay(target.getInputStream(), client)
            }
        }
    }

    /** Copies until either side ends, then closes [to] so that the other direction ends too. */
    private fun relay(from: InputStream, to: Socket) {
        try {
            from.copyTo(to.getOutputStream())
        } catch (e: IOException) {
        } finally {
            to.close()
        }
    }

    /** The key and certificate in the JVM's trust store, which the app's HTTPS clients therefore trust. */
    private val sslContext: SSLContext by lazy {
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val store = KeyStore.getInstance("PKCS12")
        File(System.getProperty("javax.net.ssl.trustStore")).inputStream().use { store.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }
        SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    private fun picture(path: String) = path.endsWith(".jpg") || path.endsWith(".png")

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val q = query(ex.requestURI.rawQuery)
        fun int(name: String, default: Int) = q[name]?.toIntOrNull() ?: default
        when (path.removePrefix("/")) {
            "Article/ArticListByPage", "Column/Page" ->
                ok(ex, page(column(q["columnID"]), int("page", 1), int("pagesize", 10)))
            "Article/ArticImgList" ->
                ok(ex, column(q["columnID"]).filter { it["ImageUrl"] != "" }.take(int("count", 5).coerceAtLeast(0)))
            "Article/GetModel" -> {
                val item = (articles + notices + interviews + surveys).find { it["ID"] == q["articID"] }
                if (item != null) ok(ex, item)
                else json(ex, mapOf("Success" to false, "Status" to 404, "Message" to "文章不存在", "Data" to null))
            }
            "Search/Main" -> {
                val found = articles.filter { it["Title"]!!.contains(q["keyword"].orEmpty()) }
                ok(ex, page(found, int("page", 1), int("pagesize", 10)))
            }
            "Hdjl/Ldxx" -> ok(ex, slice(notices, int("page", 1), int("count", 10)))
            "Hdjl/ZxftList" -> ok(ex, slice(interviews, int("pageindex", 1), int("pagesize", 10)))
            "Hdjl/ZjdcList" -> ok(ex, slice(surveys, int("pageindex", 1), int("pagesize", 10)))
            "ZWFW/Main" -> ok(ex, data["zwfw"])
            "home/xxgk" -> ok(ex, items(data["xxgk"]))
            "Column/MLNC" -> ok(ex, items(data["mlnc"]))
            else -> when {
                path.endsWith("/json/update.json") ->
                    json(ex, mapOf("Result" to true, "Status" to 200, "Message" to "", "Data" to listOf(update)))
                path == apkPath ->
                    send(ex, 200, "application/vnd.android.package-archive", ByteArray(64 * 1024) { (it % 251).toByte() })
                picture(path) -> send(ex, 200, "image/png", picture)
                else -> send(ex, 404, "text/plain", ByteArray(0))
            }
        }
    }

    private fun column(id: String?) = columns[id].orEmpty()

    private fun page(items: List<Map<String, String>>, page: Int, size: Int) = mapOf(
        "TotalItems" to items.size, "Page" to page, "PageSize" to size,
        "Total" to items.size, "Items" to slice(items, page, size)
    )

    /** One page of [items]; a page past the end is empty. */
    private fun <T> slice(items: List<T>, page: Int, size: Int): List<T> {
        if (size <= 0) return emptyList()
        val from = minOf((page.coerceAtLeast(1) - 1).toLong() * size, items.size.toLong()).toInt()
        return items.subList(from, minOf(from + size, items.size))
    }

    /** One item with all 18 Content fields ("" where the data file has none). */
    private fun item(json: JsonElement): Map<String, String> {
        val fields: Map<String, String> = gson.fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
        return FIELDS.associateWith { fields[it].orEmpty() }
    }

    private fun items(json: JsonElement): List<Map<String, String>> = json.asJsonArray.map { item(it) }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun ok(ex: HttpExchange, body: Any?) =
        json(ex, mapOf("Success" to true, "Status" to 200, "Message" to "", "Data" to body))

    private fun json(ex: HttpExchange, body: Any) =
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private companion object {
        val FIELDS = listOf(
            "ID", "Title", "ImageUrl", "Date", "Share", "Context", "Source", "Video", "Url", "Status",
            "InterviewTime", "Guest", "Description", "Name", "Content", "Pic", "Introduce", "ReplyTime"
        )
    }
}
