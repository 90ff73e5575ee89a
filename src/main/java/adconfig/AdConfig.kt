package adconfig

/** An adapter's ad configuration; SdkX keeps its ad units in string resources, so it holds none. */
class AdConfig
