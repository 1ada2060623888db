package com.prilario.wrapper.Fahrplan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.prilario.wrapper.KomBus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheSearchForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Abfahrt", ((TextView) activity.findViewById(R.id.textType)).getText().toString());
        for (int id : new int[]{R.id.dateSelect, R.id.timeSelect, R.id.originSelect, R.id.destinationSelect, R.id.searchBtn, R.id.drawer_layout}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
