package com.zf.font;

/**
 * The engine's font generator factory, registered under ZView.FONT_GENERATOR_FACTORY.
 */
public class ZFontGeneratorFactory {
}
