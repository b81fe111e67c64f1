package com.melvalin.haatdriver;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.melvalin.haatdriver.activity.BalanceActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BalanceTest extends AppTest {
    @Test
    public void explore() throws Exception {
        loginAs("0501111111", "1111");
        BalanceActivity a = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        idle();
        View root = a.getWindow().getDecorView();
        System.out.println("TOTAL " + ((TextView) root.findViewById(R.id.tvTotalNis)).getText());
        System.out.println("BAL " + ((TextView) root.findViewById(R.id.tvBalanceThisMonth)).getText());
        RecyclerView rv = root.findViewById(R.id.recyclerViewTransaction);
        System.out.println("ROWS " + rv.getAdapter());
    }
}
