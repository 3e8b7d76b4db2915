// Stands in for Amazon S3 (the bucket "videowallpaperbucket" can't be had here): a small
// S3-compatible server on this machine that serves a folder of sample content, one sub-folder per
// bucket, to the real AWS Android SDK. It answers the calls the app makes: ListObjects (v1, with
// prefix, delimiter and encoding-type) and GET / HEAD of an object (with Range).
// Path-style requests only; no authentication. An empty folder is listed as a folder object
// ("name/"), as the S3 console's "create folder" makes one.
//
// Start:  java -cp target/classes s3local.LocalS3Server [folder] [port]
//         (defaults: stubs/s3local/sample and 9444; it listens on the loopback address only)
package s3local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers each request from files under root: handle splits the path into a bucket folder and a
 * key; a listing walks the whole folder and filters the keys by prefix and delimiter; a GET or
 * HEAD reads the whole file into memory before slicing out any Range.
 */
public class LocalS3Server {

    private final File root;
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    public LocalS3Server(File root, int port) {
        this.root = root;
        this.requestedPort = port;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/s3local/sample");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9444;
        LocalS3Server s3 = new LocalS3Server(folder, port);
        s3.start();
        System.out.println("S3 replacement serving " + folder.getAbsolutePath() + " at " + s3.getEndpoint());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The value for the app's endpoint setting, e.g. http://localhost:9444 */
    public String getEndpoint() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String[] parts = path.substring(1).split("/", 2);
            String bucket = parts[0];
            String key = parts.length > 1 ? parts[1] : "";
            File bucketDir = new File(root, bucket);
            if (bucket.isEmpty() || !bucketDir.isDirectory()) {
                sendError(exchange, 404, "NoSuchBucket", bucket);
            } else if (!method.equals("GET") && !method.equals("HEAD")) {
                sendError(exchange, 405, "MethodNotAllowed", method);
            } else if (key.isEmpty()) {
                listObjects(exchange, bucket, bucketDir, query(exchange.getRequestURI().getRawQuery()));
            } else {
                getObject(exchange, bucketDir, key, method.equals("HEAD"));
            }
        } catch (Exception e) {
            sendError(exchange, 500, "InternalError", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void listObjects(HttpExchange exchange, String bucket, File bucketDir, Map<String, String> query)
            throws IOException {
        String prefix = query.getOrDefault("prefix", "");
        String delimiter = query.getOrDefault("delimiter", "");
        boolean urlEncoded = "url".equals(query.get("encoding-type"));

        TreeMap<String, File> objects = new TreeMap<>();
        collect(bucketDir, "", objects);

        List<String> keys = new ArrayList<>();
        TreeSet<String> commonPrefixes = new TreeSet<>();
        for (String key : objects.keySet()) {
            if (!key.startsWith(prefix)) {
                continue;
            }
            int cut = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (cut >= 0) {
                commonPrefixes.add(key.substring(0, cut + delimiter.length()));
            } else {
                keys.add(key);
            }
        }

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">")
                .append(element("Name", bucket))
                .append(element("Prefix", encode(prefix, urlEncoded)));
        if (!delimiter.isEmpty()) {
            xml.append(element("Delimiter", encode(delimiter, urlEncoded)));
        }
        if (urlEncoded) {
            xml.append(element("EncodingType", "url"));
        }
        // Always one page: S3 returns at most max-keys entries (1000 by default) and sets
        // IsTruncated to true when more remain, but max-keys and marker are never read here, so
        // every matching key comes back at once.
        xml.append(element("IsTruncated", "false"));
        for (String key : keys) {
            File file = objects.get(key);
            xml.append("<Contents>")
                    .append(element("Key", encode(key, urlEncoded)))
                    .append(element("LastModified", isoDate(file.lastModified())))
                    .append(element("ETag", etag(file)))
                    .append(element("Size", String.valueOf(file.isFile() ? file.length() : 0)))
                    .append(element("StorageClass", "STANDARD"))
                    .append("</Contents>");
        }
        for (String commonPrefix : commonPrefixes) {
            xml.append("<CommonPrefixes>").append(element("Prefix", encode(commonPrefix, urlEncoded)))
                    .append("</CommonPrefixes>");
        }
        xml.append("</ListBucketResult>");
        send(exchange, 200, "application/xml", xml.toString().getBytes(StandardCharsets.UTF_8), false);
    }

    /** Files become keys by their path under the bucket; an empty folder becomes "folder/". */
    private static void collect(File dir, String keyPrefix, Map<String, File> objects) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        if (children.length == 0 && !keyPrefix.isEmpty()) {
            objects.put(keyPrefix, dir);
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, keyPrefix + child.getName() + "/", objects);
            } else {
                objects.put(keyPrefix + child.getName(), child);
            }
        }
    }

    private void getObject(HttpExchange exchange, File bucketDir, String key, boolean headOnly)
            throws IOException {
        File file = new File(bucketDir, key);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
            sendError(exchange, 404, "NoSuchKey", key);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            int start = bounds[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
            int end = bounds[0].isEmpty() || bounds[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1]), data.length - 1);
            if (start >= data.length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                sendError(exchange, 416, "InvalidRange", range);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            byte[] part = new byte[end - start + 1];
            System.arraycopy(data, start, part, 0, part.length);
            data = part;
            status = 206;
        }
        exchange.getResponseHeaders().set("ETag", etag(file));
        exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, status, contentType(key), data, headOnly);
    }

    private static void sendError(HttpExchange exchange, int status, String code, String resource)
            throws IOException {
        // Message repeats the code and RequestId is fixed, where S3 gives a readable message and a
        // distinct request id for each request.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>" + element("Code", code)
                + element("Message", code) + element("Resource", resource) + element("RequestId", "local")
                + "</Error>";
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8),
                exchange.getRequestMethod().equals("HEAD"));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, boolean headOnly)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("x-amz-request-id", "local");
        if (headOnly) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
        return params;
    }

    private static String encode(String value, boolean urlEncoded) throws UnsupportedEncodingException {
        return urlEncoded ? URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("%2F", "/") : value;
    }

    private static String element(String name, String value) {
        String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    /** S3's ETag of a single-part object: the MD5 of its bytes, quoted (the SDK checks it). */
    private static String etag(File file) throws IOException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /**
     * Content-Type is guessed from three file endings, and anything else is sent as octet-stream;
     * S3 instead returns the Content-Type stored with the object when it was uploaded.
     */
    private static String contentType(String key) {
        if (key.endsWith(".jpg") || key.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (key.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static String isoDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
