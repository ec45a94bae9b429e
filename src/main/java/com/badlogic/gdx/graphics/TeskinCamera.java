package com.badlogic.gdx.graphics;

/** The game's camera: an orthographic camera. */
public class TeskinCamera extends OrthographicCamera {
}
