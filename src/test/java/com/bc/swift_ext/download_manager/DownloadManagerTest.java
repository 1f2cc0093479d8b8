/*
 * Runs DownloadManager against a local JDK HttpServer on a free port. It checks that queued
 * downloads start only on update, that each writes its body to the given path, and that each
 * reports one NativeOnDownloadManagerFinished with success flag, url, path and id. It also checks
 * that one update starts at most ten. The server serves fixed bodies for /board and /sounds and a
 * 404 for other paths, holds /slow requests until the release latch opens, and streams a large
 * body for /big. Downloads finish on other threads, so results are polled through finished.
 */
package com.bc.swift_ext.download_manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bc.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManagerTest extends AppTestBase {
    private HttpServer server;
    private String base;
    private final byte[] board = "board data".getBytes();
    /**
     * A 20000-byte body, filled with 7 in startServer, so its saved copy can be compared byte for
     * byte.
     */
    private final byte[] sounds = new byte[20000];
    /**
     * Holds every /slow request until the test or stopServer counts it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counts /slow requests that reached the server, including those still held.
     */
    private final AtomicInteger slowRequests = new AtomicInteger();
    /**
     * Opens when writing /big fails, which happens once the client closes its connection before
     * reading the whole body.
     */
    private final CountDownLatch bigCutOff = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        Arrays.fill(sounds, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Thirty threads let ten held /slow requests wait without blocking the other requests.
        server.setExecutor(Executors.newFixedThreadPool(30));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/big")) { // 13 MB, more than the client drains on close
                // Announces the full length up front so the client expects the whole body; the
                // loop ends with an IOException once the client has gone.
                exchange.sendResponseHeaders(200, 65536L * 200);
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int i = 0; i < 200; i++) out.write(new byte[65536]);
                } catch (IOException e) {
                    bigCutOff.countDown();
                }
                return;
            }
            // Exact paths pick a body. Unknown paths leave it null and get a 404 with length -1,
            // meaning no body.
            byte[] body = path.equals("/board") ? board : path.equals("/sounds") ? sounds : null;
            if (path.startsWith("/slow")) {
                slowRequests.incrementAndGet();
                try {
                    // Waits at most ten seconds, so a handler whose test never releases still
                    // returns.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                body = board;
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releases first, so held /slow handlers can return before the server stops.
        release.countDown();
        server.stop(0);
    }

    private String path(String name) {
        return new File(activity.getCacheDir(), name).getAbsolutePath();
    }

    /**
     * Polls the engine calls every 20 ms for up to ten seconds until at least count have arrived,
     * then sorts them because downloads finish in any order. With count 0 it returns at once.
     */
    private List<String> finished(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        List<String> calls = engineCalls("NativeOnDownloadManagerFinished");
        while (calls.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            calls = engineCalls("NativeOnDownloadManagerFinished");
        }
        Collections.sort(calls);
        return calls;
    }

    @Test
    public void downloadsCopyEachUrlToItsPathAndReportEachItem() throws Exception {
        // Binds a free port and closes the socket again, leaving a port with nothing listening, so
        // that download's connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        DownloadManager manager = new DownloadManager();
        manager.initialize();
        manager.download(base + "/board", path("board"), DownloadItem.PRIORITY_LOW, 1);
        manager.download(base + "/sounds", path("sounds"), DownloadItem.PRIORITY_HIGH, 2);
        manager.download(base + "/missing", path("missing"), DownloadItem.PRIORITY_NORMAL, 3);
        manager.download("no url", path("none"), DownloadItem.PRIORITY_NORMAL, 4);
        manager.download("http://127.0.0.1:" + closedPort + "/x", path("refused"), DownloadItem.PRIORITY_NORMAL, 5);
        // Nothing is reported before update, because download only queues.
        assertEquals(Collections.emptyList(), finished(0));
        manager.update();

        List<String> expected = Arrays.asList(
                "NativeOnDownloadManagerFinished(false, http://127.0.0.1:" + closedPort + "/x, " + path("refused") + ", 5)",
                "NativeOnDownloadManagerFinished(false, " + base + "/missing, " + path("missing") + ", 3)",
                "NativeOnDownloadManagerFinished(false, no url, " + path("none") + ", 4)",
                "NativeOnDownloadManagerFinished(true, " + base + "/board, " + path("board") + ", 1)",
                "NativeOnDownloadManagerFinished(true, " + base + "/sounds, " + path("sounds") + ", 2)");
        // Sorted the same way as finished, so completion order does not matter.
        Collections.sort(expected);
        assertEquals(expected, finished(5));
        assertArrayEquals(board, Files.readAllBytes(new File(path("board")).toPath()));
        assertArrayEquals(sounds, Files.readAllBytes(new File(path("sounds")).toPath()));
        manager.terminate();
    }

    @Test
    public void aDownloadThatCannotBeSavedLetsGoOfItsConnection() throws Exception {
        DownloadManager manager = new DownloadManager();
        manager.initialize();
        // The parent folder does not exist, so the file cannot be created and the download fails.
        // The connection must then be dropped rather than read to the end, and bigCutOff shows the
        // server saw it cut.
        manager.download(base + "/big", path("no folder/big"), DownloadItem.PRIORITY_HIGH, 6);
        manager.update();
        assertEquals(Arrays.asList("NativeOnDownloadManagerFinished(false, " + base + "/big, " + path("no folder/big") + ", 6)"),
                finished(1));
        assertTrue(bigCutOff.await(5, TimeUnit.SECONDS));
        manager.terminate();
    }

    @Test
    public void updateStartsAtMostTenDownloadsAtOnce() throws Exception {
        DownloadManager manager = new DownloadManager();
        manager.initialize();
        // Eleven downloads with priority 1 and ids 0 to 10.
        for (int i = 0; i < 11; i++) manager.download(base + "/slow" + i, path("slow" + i), 1, i);
        manager.update();
        // Gives the started requests time to reach the server, while the eleventh must still be
        // queued.
        Thread.sleep(500);
        assertEquals(10, slowRequests.get());

        release.countDown();
        assertEquals(10, finished(10).size());
        // A second update starts the remaining download now that slots are free.
        manager.update();
        assertEquals(11, finished(11).size());
        manager.terminate();
    }
}
