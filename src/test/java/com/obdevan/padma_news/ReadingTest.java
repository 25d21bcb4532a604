package com.obdevan.padma_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ReadingTest extends AppTest {

    static SearchActivity search(String term) {
        click(home(), "Cari berita");
        SearchActivity form = next(SearchActivity.class);
        ((EditText) form.findViewById(R.id.form_cari)).setText(term);
        click(form, "Cari");
        assertTrue(form.isFinishing());
        ActivityController<SearchActivity> results = created(SearchActivity.class);
        // onCreate waits for no answer: neither the list nor the not-found text is there yet
        assertNull(results.get().findViewById(R.id.recyclerView));
        assertEquals("", ((TextView) results.get().findViewById(R.id.notFoundText)).getText().toString());
        return shown(results);
    }

    @Test
    public void searchListsThePostsWhoseTitleHoldsTheTerm() {
        SearchActivity results = search("DESA");
        assertEquals("keyword: DESA", ((TextView) results.findViewById(R.id.header)).getText());
        RecyclerView list = results.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        tap(list, 0);
        PostActivity post = next(PostActivity.class);
        assertEquals("Desa digital hadirkan internet gratis", ((TextView) post.findViewById(R.id.headLine)).getText());
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        SearchActivity results = search("gempa");
        assertEquals("Tidak ada artikel dengan pencarian ini..", ((TextView) results.findViewById(R.id.notFoundText)).getText());
    }

    @Test
    public void postShowsItsBodyAndTheOtherPostsOfItsCategory() throws Exception {
        tap((RecyclerView) home().findViewById(R.id.recyclerView), 0);
        ActivityController<PostActivity> controller = created(PostActivity.class);
        PostActivity post = controller.get();
        TextView headLine = post.findViewById(R.id.headLine);
        assertEquals("onCreate waits for the portal", "", headLine.getText().toString());
        shown(controller);
        assertEquals("Sekolah kejuruan pamerkan robot buatan siswa", headLine.getText());
        assertEquals("2026-12-14 | Teknologi | dibaca 60 kali", ((TextView) post.findViewById(R.id.postInfo)).getText());
        // the body is handed over as it is, "%" and "#" too, not as a URL-encoded data: URL
        assertEquals("<p>Robot pemilah sampah jadi pusat perhatian: 90% sampah terpilah, #robotsiswa.</p>",
                shadowOf((WebView) post.findViewById(R.id.html_text)).getLastLoadDataWithBaseURL().data);
        assertTrue(shows((ImageView) post.findViewById(R.id.imageView)));

        RecyclerView related = post.findViewById(R.id.recyclerView);
        assertEquals(2, related.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ((LinearLayoutManager) related.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        arrow(post);
        assertTrue(post.isFinishing());
        controller.pause().stop().destroy();
        homeScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the auto-scrolls stop with their screens", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void postThePortalCannotFindIsLoggedNotACrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("data_post", "99");
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        assertEquals("", ((TextView) post.findViewById(R.id.headLine)).getText().toString());
        assertEquals("Could not parse malformed JSON: \"null\"", ShadowLog.getLogsForTag("Mobile PadmaNews").get(0).msg);
    }

    @Test
    public void postAloneInItsCategorySaysThereIsNoOther() throws Exception {
        home().navigationView.getMenu().performIdentifierAction(4, 0);
        tap((RecyclerView) next(CategoryActivity.class).findViewById(R.id.recyclerView), 0);
        PostActivity post = next(PostActivity.class);
        assertEquals("Festival tari tradisional kembali digelar", ((TextView) post.findViewById(R.id.headLine)).getText());
        assertEquals(null, post.findViewById(R.id.recyclerView));
        assertEquals("Tidak ada artikel lain dengan tag/kategori ini..", ((TextView) post.findViewById(R.id.judul)).getText());
        assertTrue(shows((ImageView) post.findViewById(R.id.icon)));
    }

    @Test
    public void shareCopiesTheLinkAndOffersAChooser() {
        tap((RecyclerView) home().findViewById(R.id.slideView), 0);
        PostActivity post = next(PostActivity.class);
        click(post, "Bagikan");

        String link = "http://mobnews.newsportal.example/post.php?id=1";
        ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
        assertEquals("Link copied to clipboard", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
