/*
 * Drives the player's car. A touch in the upper or lower half of the screen sets a target lane
 * h+20 units up or down, and each update eases rect.y and a tilt angle toward that target.
 * colliderBox, a smaller rectangle placed from rect, is what Car tests for hits and uses to set
 * gameOverState. After that, taps are ignored, and the sprite spins and slides off the left edge.
 * readyForTap makes sure a new lane change starts only after the last one has settled.
 */
package com.renlevio.co;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class PlayerCar {

	public boolean gameOverState;

	public boolean readyForTap;
	boolean move;

	private Texture texture;
	private Texture lights;
	public Rectangle rect;

	public float target;
	double rotation;

	public Rectangle colliderBox;

	public PlayerCar() {
		gameOverState = false;
		readyForTap = true;
		move = false;

		texture = new Texture(Gdx.files.internal("car1.png"));
		lights = new Texture(Gdx.files.internal("light_right.png"));

		rect = new Rectangle(45, 155 - texture.getHeight() / 2, texture.getWidth(), texture.getHeight());
		target = rect.y;

		float width = texture.getWidth()-50;
		float height = texture.getHeight()-35;
		rotation = 0;
		
		colliderBox = new Rectangle(rect.x, rect.y, width, height);
		
	}

	public void update(Sound move, float dt) {
		// The box is placed from rect before rect moves this frame, so it trails a moving car by
		// one frame.
		colliderBox.setX(rect.x + (texture.getWidth()-50)/2);
		colliderBox.setY(rect.y + (texture.getHeight()-35)/2);
		
		// targetRotation is nonzero only in the frame of a tap, so rotation gets a single pull
		// toward PI*45 (about 141) and then eases back to 0; at dt 1/60 that pull covers a sixth
		// of the gap.
		double targetRotation = 0;
		if (Gdx.input.isTouched()) {
			// A tap starts a lane change only after the previous one has settled.
			if (readyForTap) {
				if (!gameOverState) {
					readyForTap = false;
					// Screen y grows downward, so a touch above the middle aims one lane up in
					// world space.
					if (Gdx.input.getY() < Gdx.graphics.getHeight() / 2) {
						target = rect.y + texture.getHeight() + 20;
						targetRotation = Math.PI*45;
						if (target > 0 && target < 275) {
							move.play();
						}

					} else if (Gdx.input.getY() > Gdx.graphics.getHeight() / 2) {
						target = rect.y - (texture.getHeight() + 20);
						targetRotation = -Math.PI*45;
						if (target > 0 && target < 275) {
							move.play();
						}
					}
				}
			}
		}

		// A target at or outside 0..275 is never moved to, and readyForTap is simply restored, so
		// that tap is dropped.
		if (target > 0 && target < 275) {
			rotation += ((float)targetRotation - rotation) * 10 * dt;
			// At dt 1/60 each frame closes a third of the remaining gap, and the change counts as
			// done once the gap rounds to 0.
			rect.y += (target - rect.y) * 20 * dt;
			if (Math.round(rect.y - target) == 0) {
				readyForTap = true;
			} else {
				readyForTap = false;
			}
			
		} else {
			readyForTap = true;
		}
		
		if (gameOverState){
			// After a crash the angle eases toward PI*360, about 1131, and x eases toward minus
			// the texture width at a rate of 2*PI per second, vibrating each frame until x passes
			// -20.
			rotation = rotation + (Math.PI*360 - rotation) * 15 * dt;
			if (rect.x > - 20.0f){
				Gdx.input.vibrate(100);
			}
			rect.x = (float)(rect.x + (-texture.getWidth() - rect.x) * (Math.PI*2) * dt);
		}

	}

	public void draw(SpriteBatch sb) {
		if (WatchOutGame.night == 1 && !gameOverState){
			sb.draw(lights, rect.x + lights.getWidth()-20, rect.y-20, 0, lights.getHeight()/2, lights.getWidth(), lights.getHeight(), 1, 1, (float)rotation, 0, 0, lights.getWidth(), lights.getHeight(), false, false);
		}
		// The car rotates about its rect's centre, while the headlights use their own left-middle
		// origin.
		sb.draw(texture, rect.x , rect.y , rect.width/2, rect.height/2,
				rect.width, rect.height, 1, 1, (float)rotation, 0, 0,
				(int)rect.width, (int)rect.height, false, false);
	}

	public void dispose() {
		texture.dispose();
		lights.dispose();
	}

}
