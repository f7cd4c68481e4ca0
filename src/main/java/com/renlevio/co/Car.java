/*
 * Models one oncoming car: it loads a sprite chosen by type, places itself in one of three lanes
 * at a random x right of 320, and moves left by speed units per second on each update. The game
 * calls update, then collideWithPlayer and collide, and calls resetPosition again once the car has
 * passed the left edge.
 */
package com.renlevio.co;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class Car {

    Rectangle pos;
    boolean colliding = false;
    int type;

    float normalSpeed;
    float speed;

    Texture image;
    Texture lights;


    public Car(int type){

        this.type = type;

        this.normalSpeed = 300;
        this.speed = normalSpeed;

        if (type == 1){
            image = new Texture(Gdx.files.internal("car4.png"));
        }else if (type == 2){
            image = new Texture(Gdx.files.internal("car2.png"));
        }else if (type == 3){
            image = new Texture(Gdx.files.internal("car3.png"));
        }else if (type == 4){
            image = new Texture(Gdx.files.internal("car5.png"));
        }else{
            image = new Texture(Gdx.files.internal("car4.png"));
        }
        lights = new Texture(Gdx.files.internal("light_left.png"));

        // This x is overwritten by resetPosition below; y starts on the middle lane, centred on
        // 155.
        pos = new Rectangle(MathUtils.random(0,6)*(image.getWidth()*2)+320,155-image.getHeight()/2,
                image.getWidth(), image.getHeight());

        resetPosition();

    }

    public void resetPosition(){

        Gdx.app.log("Message:", "Reset");

        // x is the width times two factors in 1..3, so it lands 1 to 9 widths past 320, e.g.
        // 3*(w*2)+320 = 6w+320.
        pos.x = MathUtils.random(1,3)*(image.getWidth()*MathUtils.random(1,3))+320;

        // Each branch rolls a new random lane, so sometimes the lane stays unchanged
        if (MathUtils.random(1,3) == 1){
            speed = 300;
            // Lanes sit h+20 apart, so this branch picks the lane below the middle one and the
            // third branch picks the one above.
            pos.y = 155-image.getHeight()/2 - (image.getHeight() + 20);
        } else if (MathUtils.random(1,3) == 2){
            pos.y = 155-image.getHeight()/2;
            speed = 300;

        } else if (MathUtils.random(1,3) == 3){
            pos.y = 155-image.getHeight()/2 + (image.getHeight() + 20);
            speed = 300;
        }
    }

    public void update(float dt){
        pos.x = pos.x - speed * dt;
    }

    public void collideWithPlayer(PlayerCar player){

        if (pos.overlaps(player.colliderBox)){
            player.gameOverState = true;
        }

    }

    public void collide(Car car){
        if (pos.overlaps(car.getPos())){
            // On overlap this car jumps to the other car's x, so the two line up; colliding is set
            // but not cleared in this class.
            pos.x = car.getPos().x;
            this.colliding = true;
        }
    }

    public void draw(SpriteBatch sb){
        if (WatchOutGame.night == 1){
            // The beam sprite ends 30 units inside the car's left edge, ahead of a car that moves
            // left.
            sb.draw(lights,  pos.x - lights.getWidth() + 30, pos.y - 18);
        }
        sb.draw(image, pos.x, pos.y);
    }

    public Rectangle getPos(){
        return pos;
    }

    public void dispose(){
        image.dispose();
        lights.dispose();
    }

}
