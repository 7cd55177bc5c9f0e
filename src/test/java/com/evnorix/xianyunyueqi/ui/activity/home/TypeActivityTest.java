/*
 * Drives TypeActivity with the extras a home entry sends, checks the brand name and its three type
 * rows, then clicks one row and feeds the intent it starts into MallListActivity to check that
 * type's products. The names and counts asserted here depend on the data ServerTest's server
 * answers with.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A brand's product types, opened from a home entry; a type lists its products. */
@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest extends ServerTest {

    @Test
    public void aTypeListsItsProducts() {
        // The type list and the product list below are loaded while this member is signed in.
        signIn("13800000001", "123456");
        // the home entry "星韵乐器 全品类" of the section 精选推荐 (brand 2)
        TypeActivity types = Robolectric.buildActivity(TypeActivity.class, new Intent()
                .putExtra("BUY_TYPE", "1").putExtra("TITLE", "精选推荐").putExtra("ID", "2")).setup().get();
        final RecyclerView rv = (RecyclerView) types.findViewById(R.id.rv_info);
        // Position 1 is the second of the three type rows, and clicking it starts the product
        // list.
        View folk = row(rv, 1);
        assertEquals("星韵乐器", text(types.findViewById(R.id.tv_type_name)));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("民乐", text(folk.findViewById(R.id.tv_name)));
        folk.performClick();

        // The intent TypeActivity started on the click is passed on unchanged, so MallListActivity
        // gets exactly the extras the row sent.
        MallListActivity list = Robolectric.buildActivity(MallListActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        // The search field shows the brand name and the type name joined with no separator.
        assertEquals("星韵乐器民乐", text(list.findViewById(R.id.tv_search_content)));
        final RecyclerView products = (RecyclerView) list.findViewById(R.id.rv_info);
        // The products arrive after a request, so the rows are read only once the adapter holds
        // two.
        Idle.until(() -> products.getAdapter().getItemCount() == 2);
        // The texts of both rows are joined so the check does not depend on which product comes
        // first.
        String shown = texts(row(products, 0)) + texts(row(products, 1));
        assertTrue(shown, shown.contains("星韵 21弦古筝") && shown.contains("星韵 紫檀二胡"));
    }
}
