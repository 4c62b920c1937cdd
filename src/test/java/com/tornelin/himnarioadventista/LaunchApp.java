/*
 * Launches the main screen and prints its title between == marks, then one line per hymn row, in
 * the same format the other tests compare.
 */
package com.tornelin.himnarioadventista;

import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

import org.junit.Test;

/** The start command (see README): runs the app from its launcher and prints its first screen. */
public class LaunchApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        System.out.println("== " + title(main) + " ==");
        for (String row : rows(main, R.id.rvZalrilinList)) System.out.println(row);
    }
}
