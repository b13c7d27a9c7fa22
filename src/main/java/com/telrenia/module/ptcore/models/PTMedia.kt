package com.telrenia.module.ptcore.models

/**
 * A media to load ahead of its screen (PTMediaLoader): for now an image.
 */
class PTMedia(val image: PTImage)
