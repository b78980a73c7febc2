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
import com.dorrivik.alldraw.ui.study.TeacherTrainActivity;
import com.dorrivik.alldraw.ui.study.YikaoActivity;
import com.dorrivik.alldraw.ui.study.BookZoneActivity;
import com.dorrivik.alldraw.ui.fragment.BookZoneFra;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.bean.ListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Job 68: the study catalogues: 素质教育 lists its first head's items and buys one up to the payment screen; 图书专区 lists a head's books and sorts them by sales;
 * 艺考资讯 opens an article, whose views count; 采风中国 lists the trips, the ended ones apart; 教育培训's 精选 and 免费 tabs list the paid and the free courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudyCatalogueTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void catalogues() {
        AppRule.login("13800000001");
        // As HomePaintStudyFra (hosted by no screen of this version) builds it for 素质教育.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitionTrainActivity.class).putExtra("type", 5);
        ExhibitionTrainActivity train = Robolectric.buildActivity(ExhibitionTrainActivity.class, intent).setup().get();
        AppRule.await(() -> AppRule.visibleTexts(train.getWindow().getDecorView()).contains("少儿硬笔书法入门"));
        assertEquals(java.util.Arrays.asList("少儿硬笔书法入门", "二十节课写好基本笔画", "￥59.00", "35人购买", "书法"),
                AppRule.visibleTexts(((RecyclerView) train.findViewById(R.id.recycler)).getChildAt(0)));

        // As ExhibitionTrainActivity's item listener builds it for type 5 (its adapter's own row click, type "1", opens the
        // course detail instead): buying makes an unpaid order priced from the item and goes on to pay (type 6).
        DetailSuzhiActivity item = Robolectric.buildActivity(DetailSuzhiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailSuzhiActivity.class).putExtra("type", 1).putExtra("id", "1611")).setup().get();
        AppRule.await(() -> "立即购买 ￥59.00".equals(text(item, R.id.price_tv)));
        item.findViewById(R.id.price_tv).performClick();
        AppRule.await(item::isFinishing);
        Intent pay = shadowOf(item).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(6, pay.getIntExtra("type", 0));
        assertEquals("59.00", pay.getStringExtra("price"));
        ListBean order = StudyApi.call(RetrofitClient.getApiService()::kechengOrderPage, "state", "", "pageNo", 1).dataList.get(0);
        assertEquals(pay.getStringExtra("orderId"), order.id);
        assertEquals("0", order.state);

        // As HomePaintStudyFra builds it for 图书专区: the first head's books (not the second head's).
        BookZoneActivity books = Robolectric.buildActivity(BookZoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookZoneActivity.class)).setup().get();
        BookZoneFra first = StudyApi.awaitValue(() -> {
            for (androidx.fragment.app.Fragment f : books.getSupportFragmentManager().getFragments()) {
                if (f instanceof BookZoneFra && f.getView() != null
                        && AppRule.visibleTexts(f.getView()).contains("素描基础教程")) return (BookZoneFra) f;
            }
            return null;
        });
        RecyclerView shelf = first.getView().findViewById(R.id.recycler);
        assertEquals(2, shelf.getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("素描基础教程", "从线条到明暗的完整练习", "￥45.00", "88人购买"),
                AppRule.visibleTexts(shelf.getChildAt(0)).subList(0, 4));
        // 销量 sorts by sales, most first; a second tap turns it round.
        first.getView().findViewById(R.id.btn2).performClick();
        AppRule.await(() -> shelf.getChildCount() > 0 && AppRule.visibleTexts(shelf.getChildAt(0)).contains("色彩静物临本"));
        first.getView().findViewById(R.id.btn2).performClick();
        AppRule.await(() -> shelf.getChildCount() > 0 && AppRule.visibleTexts(shelf.getChildAt(0)).contains("素描基础教程"));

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

        // As HomePaintStudyFra builds it for 教育培训: its first head's courses, 精选好课 the paid ones, 免费课程 the free.
        TeacherTrainActivity training = Robolectric.buildActivity(TeacherTrainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherTrainActivity.class)).setup().get();
        android.view.View courses = training.findViewById(R.id.recycler);
        AppRule.await(() -> AppRule.visibleTexts(courses).contains("素描基础十二讲") && !AppRule.visibleTexts(courses).contains("国画花鸟入门"));
        ((TabLayout) training.findViewById(R.id.tab2)).getTabAt(1).select();
        AppRule.await(() -> AppRule.visibleTexts(courses).contains("国画花鸟入门") && !AppRule.visibleTexts(courses).contains("素描基础十二讲"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
