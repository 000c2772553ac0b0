/*
 * Tests the paged news list of InfoListActivity. setUp waits for 11 rows after the first page,
 * load more brings the count to 15, and a pull resets it to 11. The second test then points
 * server.url at a bare socket to read the raw body of the next request that arrives.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.activity.InfoListActivity;
import com.lc.babywritingtrain.activity.WebActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {
    private RecyclerView list;

    @Before
    public void setUp() {
        startServer();
        list = start(InfoListActivity.class, new Intent()).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    // index/zixun pages, load more; a row opens WebActivity with its title and url.
    @Test
    public void newsListLoadsMoreAndOpensPage() {
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Adapter position 12 opens news id 12, as the loaded url shows.
        row(list, 12).performClick();
        Activity web = follow(WebActivity.class);
        assertEquals("资讯详情", ((TextView) web.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("http://api.writing.example/interfaces/Sundry/zixun?id=12", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // Rule: load more after a refresh asks page 2; at the total, load more sends no request.
    @Test
    public void refreshRestartsPagingAndLoadMoreStopsAtTotal() throws Exception {
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        pull(list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Row 11 starting with issue 11 shows that page 2 was appended after the refreshed page,
        // not that page 1 was repeated.
        assertTrue(texts(row(list, 11)).startsWith("练字小课堂 第11期 |"));
        try (ServerSocket probe = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + probe.getLocalPort());
            probe.setSoTimeout(10000);
            // At 15 items the total is reached, so this load more should send nothing and only the
            // pull's request should reach the probe.
            loadMore(list);
            pull(list);
            try (Socket first = probe.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(first.getInputStream()));
                int length = 0;
                // Reads header lines up to the blank line and takes the body length from
                // Content-Length (15 characters long including the colon), then reads exactly that
                // many chars.
                for (String line; !(line = in.readLine()).isEmpty(); ) if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                char[] body = new char[length];
                for (int n = 0; n < length; ) n += in.read(body, n, length - n);
                // A body of page=1 proves the first request to arrive came from the pull, not from
                // load more.
                assertEquals("page=1", new String(body));
            }
        } finally {
            startServer();
        }
    }
}
