// Stand-in for flipboard bottomsheet-commons: BottomSheetFragment as a plain support Fragment (the app's
// sheets override onCreateView/onViewCreated and are shown like any Fragment).
package com.flipboard.bottomsheet.commons;

import android.support.v4.app.Fragment;

public class BottomSheetFragment extends Fragment {
}
