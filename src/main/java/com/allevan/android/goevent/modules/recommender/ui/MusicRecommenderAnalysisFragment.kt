package com.allevan.android.goevent.modules.recommender.ui

import com.allevan.android.goevent.goframework.GOFragment

/**
 * The music recommender's analysis screen, as far as the app names it: MainMobileActivity hides the
 * bottom player while it is the current screen.
 */
class MusicRecommenderAnalysisFragment : GOFragment()
