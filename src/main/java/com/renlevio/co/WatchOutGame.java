/*
 * Runs the game loop. render clears the screen to a day, night or game-over colour, calls update,
 * and then draws the scrolling road, the player, three traffic cars, the score and any launch or
 * game-over overlay. update waits for a tap once the launch countdown ends. After that it scrolls
 * two foreground tiles, advances the player and cars, scores each car that leaves on the left, and
 * separates cars that collide or share a lane slot. Once the crashed car is off screen, a later
 * tap calls reset. reset rebuilds the cars and player, zeroes the score and picks day or night at
 * random.
 */
package com.renlevio.co;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class WatchOutGame extends ApplicationAdapter {
	SpriteBatch batch;


	PlayerCar playerCar;

	boolean gameOverScreen = false;
	boolean startGame = true;

	OrthographicCamera camera;

	private Array<Car> cars;

	Texture background;
	Texture foreground;

	Vector2 foreground1Pos;
	Vector2 foreground2Pos;

	/**
	 * Car and PlayerCar read this and draw headlights only when it is 1; 0 is day.
	 */
	public static int night = 0;

	Texture background_night;
	Texture foreground_night;


	Texture gameoverImage;
	Texture launchImage;
	Texture preLaunch;


	Sound point;
	Sound lose;
	Sound move;

	/**
	 * Holds the same Rectangle objects as each car's pos, so entry i tracks car i; it is refilled
	 * each time cars is rebuilt.
	 */
	private Rectangle[] carPositions;
	GlyphLayout glyph;
	BitmapFont font;

	Preferences prefs;

	int score = 0;
	int highScore = 0;

	/**
	 * Both timers drop by one per frame rather than per second, because each subtraction of dt is
	 * cast back to int; 20 means twenty frames.
	 */
	int timer = 20;
	int launchTimer = 150;


	boolean isWearable = false;

	boolean readyForNewSet = true;


	
	@Override
	public void create () {
		batch = new SpriteBatch();
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();

		camera = new OrthographicCamera();
		if (!isWearable){
			// The view is 320 units wide with height scaled by the screen's aspect ratio, which is
			// why 160 serves as the horizontal centre below.
			camera.setToOrtho(false, 320, h / w * 320);
			camera.position.set(320 / 2, h / w * 320 / 3, 0);
		}else{
			camera.setToOrtho(false, 320, 320);
		}




		FreeTypeFontGenerator generator =  new FreeTypeFontGenerator(Gdx.files.internal("DroidSans.ttf")); //In Assets
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 34;

		font = generator.generateFont(parameter);
		generator.dispose();

		glyph = new GlyphLayout();

		font.setColor(Color.WHITE);

		prefs = Gdx.app.getPreferences("My Preferences");
		// The stored best is read under "score", defaulting to 0 on first run.
		highScore = prefs.getInteger("score", 0);



		playerCar = new PlayerCar();

		cars = new Array<Car>();
		cars.add(new Car(2));
		cars.add(new Car(3));
		cars.add(new Car(4));


		point = Gdx.audio.newSound(Gdx.files.internal("sounds/get_point.wav"));
		lose = Gdx.audio.newSound(Gdx.files.internal("sounds/lose_sound.wav"));
		move = Gdx.audio.newSound(Gdx.files.internal("sounds/move_sound.wav"));

		carPositions = new Rectangle[3];

		for (int i=0;i<3;i++){
			carPositions[i] = cars.get(i).getPos();
		}



		background = new Texture(Gdx.files.internal("background.png"));
		background.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

		foreground = new Texture(Gdx.files.internal("foreground.png"));
		foreground.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

		background_night = new Texture(Gdx.files.internal("night_bg.png"));
		background_night.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

		foreground_night = new Texture(Gdx.files.internal("night_foreground.png"));
		foreground_night.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

		launchImage = new Texture(Gdx.files.internal("launch_screen.png"));
		launchImage.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		preLaunch = new Texture(Gdx.files.internal("pre_launch.png"));
		preLaunch.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		gameoverImage = new Texture(Gdx.files.internal("gameoverScreen.png"));
		gameoverImage.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

		foreground1Pos = new Vector2(0,0);
		foreground2Pos = new Vector2(foreground.getWidth(),0);
	}



	private void update(float dt){

		if (startGame){
			if (launchTimer <= 0 && Gdx.input.isTouched()){
				point.play(1.0f);
				startGame = false;
			}
		} else {
			foreground1Pos.x -= 350 * dt;
			foreground2Pos.x -= 350 * dt;
			// When one tile has scrolled fully off the left, it is placed right after the other,
			// giving an endless strip moving at 350 units per second.
			if (foreground1Pos.x < -foreground.getWidth()){
				foreground1Pos.x = foreground2Pos.x + foreground.getWidth();
			}
			if (foreground2Pos.x < -foreground.getWidth()){
				foreground2Pos.x = foreground1Pos.x + foreground.getWidth();
			}

			// The lose sound plays only on the first such frame, because gameOverScreen is set
			// straight after.
			if (playerCar.gameOverState && playerCar.rect.x < 0){
				if (!gameOverScreen){
					lose.play();
				}
				gameOverScreen = true;
				timer = (int)(timer - dt);
				Gdx.app.log("timer", Float.toString(timer));
				// Restart needs the timer at 0 and then a touch, about 20 frames after the overlay
				// appears.
				if (timer <= 0){
					if (Gdx.input.isTouched()){
						gameOverScreen = false;
						lose.stop();
						reset();
					}
				}
			}

			playerCar.update(move, dt);

			for (Car c : cars){
				c.update(dt);
				// A car has passed once it is a full width beyond the left edge; it scores only
				// while no game-over screen is up, but it is recycled either way.
				if (c.pos.x < -c.getPos().getWidth()){

					if (!gameOverScreen){
						score++;
						point.play();
						Gdx.input.vibrate(65);

						Gdx.app.log("score", Integer.toString(score));

						// The new best is flushed at once, so it is kept even if the run never
						// ends normally.
						if (score > highScore){
							highScore = score;
							prefs.putInteger("score", score);
							prefs.flush();
						}
					}

					c.resetPosition();
				}
				c.collideWithPlayer(playerCar);
			}

			// Each ordered pair of distinct cars is tested, six checks in all, so either car of a
			// pair can be the one snapped to the other's x.
			for (int i=0;i<3;i++){
				Car c = cars.get(i);
				for (int j=0;j<3;j++){
					Car other = cars.get(j);
					if (c != other) {
						c.collide(other);
					}
				}
			}

			// sameCount always includes the car itself, since its own rect matches its own entry.
			// A count above 1 means another car sits on the same y with this car's x inside that
			// car's span, e.g. x 400 against another car at 380 with width 40.
			for(int i=0;i<3;i++){
				Car c = cars.get(i);
				int sameCount = 0;
				for (int j=0;j<3;j++){
					if (c.getPos().y == carPositions[j].y){
						if (c.getPos().x >= carPositions[j].x && c.getPos().x <= carPositions[j].x + c.image.getWidth()){
							sameCount++;
						}
					}
				}
				if (sameCount > 1){
					c.resetPosition();
					carPositions[i] = c.getPos();
				}

			}

		}
	}

	public void reset(){
		// Old textures are disposed before new objects are built. startGame and launchTimer are
		// left unchanged, so the launch screen does not return.
		playerCar.dispose();
		for (Car c : cars){
			c.dispose();
		}
		playerCar = new PlayerCar();
		cars = new Array<Car>();
		cars.add(new Car(2));
		cars.add(new Car(3));
		cars.add(new Car(4));
		for (int i=0;i<3;i++){
			carPositions[i] = cars.get(i).getPos();
		}


		score = 0;
		timer = 20;
		// Both bounds are inclusive, so day and night are equally likely.
		night = MathUtils.random(0,1);

	}



	@Override
	public void render(){

		float r;
		float g;
		float b;


		if (night == 0){
			if(gameOverScreen){
				r = 13f/255f;
				g = 105f/255f;
				b = 1f/255f;
			} else {
				r = 29f/255f;
				g = 238f/255f;
				b = 2f/255f;
			}
		} else {
			if (gameOverScreen){
				r = 20f/255f;
				g = 52f/255f;
				b = 51f/255f;
			} else {
				r = 68f/255f;
				g = 119f/255f;
				b = 116f/255f;
			}
		}



		// The launch screen always uses the day grass colour.
		if (startGame){
			r = 29f/255f;
			g = 238f/255f;
			b = 2f/255f;
		}

		Gdx.gl.glClearColor(r, g, b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(camera.combined);
		camera.update();

		// update runs between the clear and the batch, so everything is drawn at this frame's
		// positions.
		update(Gdx.graphics.getDeltaTime());

		batch.begin();

		if (night == 1){
			batch.draw(background_night, 0, 0);
			batch.draw(foreground_night, foreground1Pos.x, foreground1Pos.y);
			batch.draw(foreground_night, foreground2Pos.x, foreground2Pos.y);
		} else {
			batch.draw(background, 0, 0);
			batch.draw(foreground, foreground1Pos.x, foreground1Pos.y);
			batch.draw(foreground, foreground2Pos.x, foreground2Pos.y);
		}


		playerCar.draw(batch);

		Iterator<Car> iter = cars.iterator();


		while (iter.hasNext()){
			Car c = iter.next();
			c.draw(batch);
		}
		if (!gameOverScreen){
			glyph.setText(font, Integer.toString(score));
			// 160 minus half the text width centres the score on the 320-wide view.
			font.draw(batch, Integer.toString(score), 160-glyph.width/2 , 310);
		}


		if (startGame){
			if (launchTimer > 0){
				// Counts down about 150 frames; after that the tap-to-start image replaces the
				// pre-launch one and timer is held at 0.
				launchTimer = (int)(launchTimer - Gdx.graphics.getDeltaTime());
				batch.draw(preLaunch, 0, 0);
			} else {
				timer = 0;
				batch.draw(launchImage, 0, 0);
			}
		}

		if (gameOverScreen){
			batch.draw(gameoverImage, 0, 0);
			glyph.setText(font, Integer.toString(score));
			// The overlay shows this run's score at y 108 and the stored best at y 198.
			font.draw(batch, Integer.toString(score), 160-glyph.width/2 , 108);
			glyph.setText(font, Integer.toString(highScore));
			font.draw(batch, Integer.toString(highScore), 160-glyph.width/2 , 198);
		}

		batch.end();
	}

}
