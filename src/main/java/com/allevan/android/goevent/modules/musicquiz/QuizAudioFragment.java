package com.allevan.android.goevent.modules.musicquiz;

import com.allevan.android.goevent.goframework.GOFragment;

/**
 * The music quiz's audio screen, as far as the app names it: MainMobileActivity hides the bottom
 * player while it is the current screen.
 */
public class QuizAudioFragment extends GOFragment {
}
