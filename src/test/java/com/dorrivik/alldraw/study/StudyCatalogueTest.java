package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.home.DetailSuzhiActivity;
import com.dorrivik.alldraw.ui.fragment.CaifengChinaFra;
import com.dorrivik.alldraw.ui.study.CaifengChinaActivity;
import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.ui.study.ExhibitionTrainActivity;
import com.dorrivik.alldraw.ui.study.YikaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 68: the study catalogues: 素质教育 lists its first head's items; 艺考资讯 opens an article, whose views count; 采风中国 lists the trips, the ended ones apart. */
@RunWith(RobolectricTestRunner.class)
public class StudyCatalogueTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void qualityEducationAndExamNews() {
        AppRule.login("13800000001");
        // As HomePaintStudyFra (hosted by no screen of this version) builds it for 素质教育.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitionTrainActivity.class).putExtra("type", 5);
        ExhibitionTrainActivity train = Robolectric.buildActivity(ExhibitionTrainActivity.class, intent).setup().get();
        AppRule.await(() -> AppRule.visibleTexts(train.getWindow().getDecorView()).contains("少儿硬笔书法入门"));
        assertEquals(java.util.Arrays.asList("少儿硬笔书法入门", "二十节课写好基本笔画", "￥59.00", "35人购买", "书法"),
                AppRule.visibleTexts(((RecyclerView) train.findViewById(R.id.recycler)).getChildAt(0)));

        // As HomePaintStudyFra builds it for 艺考资讯.
        YikaoActivity news = Robolectric.buildActivity(YikaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YikaoActivity.class)).setup().get();
        AppRule.await(() -> AppRule.visibleTexts(news.getWindow().getDecorView()).contains("美术联考时间安排"));
        ((RecyclerView) news.findViewById(R.id.recycler)).getChildAt(0).performClick();
        DetailSuzhiActivity article = StudyApi.follow(news, DetailSuzhiActivity.class);
        AppRule.await(() -> AppRule.visibleTexts(article.getWindow().getDecorView()).contains("美术联考时间安排"));
        assertEquals("2026-11-02 09:00:00", text(article, R.id.time));
        int views = Integer.parseInt(text(article, R.id.lookCount));
        String again = StudyApi.call(com.dorrivik.alldraw.http.RetrofitClient.getApiService()::yikaozixunDetails, "id", "1621").liulan;
        assertEquals(String.valueOf(views + 1), again);

        // As HomePaintStudyFra builds it for 采风中国: its first head, tab 全部, lists the trips.
        CaifengChinaActivity trips = Robolectric.buildActivity(CaifengChinaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaifengChinaActivity.class)).setup().get();
        AppRule.await(() -> AppRule.visibleTexts(trips.getWindow().getDecorView()).contains("皖南古村落写生采风"));
        for (androidx.fragment.app.Fragment f : trips.getSupportFragmentManager().getFragments()) {
            if (f instanceof CaifengChinaFra) ((TabLayout) f.getView().findViewById(R.id.tab)).getTabAt(2).select();
        }
        AppRule.await(() -> AppRule.visibleTexts(trips.getWindow().getDecorView()).contains("太行山秋色写生营")
                && !AppRule.visibleTexts(trips.getWindow().getDecorView()).contains("皖南古村落写生采风"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
