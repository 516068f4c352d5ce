/*
 * Keeps one lazily created overlay panel that shows a titled message with an OK button on top of
 * any AnchorPane. The constructor builds the panel once. mostraSucesso and mostraErro restyle the
 * button, set the title and text, remember the target pane and add the overlay if it is not
 * already there. Clicking OK removes the overlay from the pane given by the most recent call.
 * Because every caller shares the one panel, only one message is shown at a time, and a new call
 * replaces the previous text.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.util.Estilo;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.InnerShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.RadialGradient;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;

public class MensagemView {
	/**
	 * getInstancia has no locking, so the lazy creation relies on all calls coming from one
	 * thread.
	 */
	private static MensagemView instancia;
	
	Label lblTitulo;
	Label lblMensagem;
	Button btnSair;
	Pane pane;
	Rectangle rectangle;
	RadialGradient radialGradient;
	AnchorPane anchorpane;

	public static MensagemView getInstancia() {
		if (instancia == null) {
			instancia = new MensagemView();
		}
		return instancia;
	}

	private MensagemView() {
		
		Font fntMensagem = new Font("Sanserif", 15);
		Font fntTitulo = new Font("Sanserif", 30);
		
		lblTitulo = new Label();
		lblTitulo.setFont(fntTitulo);
		lblTitulo.setTextFill(Color.YELLOW);
		lblTitulo.setLayoutX(0);
		lblTitulo.setLayoutY(0);
		lblTitulo.setPrefSize(390, 50);
		lblTitulo.setAlignment(Pos.CENTER);

		lblMensagem = new Label();
		lblMensagem.setFont(fntMensagem);
		lblMensagem.setTextFill(Color.WHITE);
		lblMensagem.setLayoutX(10);
		lblMensagem.setLayoutY(15);
		lblMensagem.setPrefSize(390, 150);
		lblMensagem.setWrapText(true);
		
		
		InnerShadow innerShadow = new InnerShadow();
		// Entering the button gives it the shared inner shadow, and leaving it removes the effect.
		EventHandler<MouseEvent> onMouseEnter = mouseEvent -> {
			btnSair.setEffect(null);
			((Node)mouseEvent.getSource()).setEffect(innerShadow);
		};
		EventHandler<MouseEvent> onMouseExit = mouseEvent -> ((Node) mouseEvent.getSource()).setEffect(null);

		btnSair = new Button("OK");
		btnSair.setPrefSize(120, 20);
		btnSair.setLayoutX(150);
		btnSair.setLayoutY(150);
		btnSair.setOnMouseEntered(onMouseEnter);
		btnSair.setOnMouseExited(onMouseExit);
		btnSair.setOnMouseClicked(mouseEvent -> sair());

		pane = new Pane();
		// The pane is 420 by 200, so subtracting half of each size (210 and 100) from the centre
		// of the minimum view size centres the panel.
		pane.setLayoutX((BaseView.LARGURA_MINIMO/2.0) - 210);
		pane.setLayoutY((BaseView.ALTURA_MINIMO/2.0) - 100);
		pane.setOpacity(1);
		
		// The fill is left at the JavaFX default, so the rectangle paints a solid backdrop behind
		// the text.
		rectangle = new Rectangle();
		rectangle.setStrokeWidth(1);
		rectangle.setWidth(420);
		rectangle.setHeight(200);
		pane.setPrefSize(420, 200);		
		
		// Children paint in list order, so the rectangle goes first and the labels and button draw
		// on top of it.
		pane.getChildren().addAll(rectangle, lblTitulo, lblMensagem, btnSair);
	}

	public void mostraSucesso(AnchorPane anchorpane, String mensagem) {
		btnSair.setStyle(Estilo.botaoOk());
		this.anchorpane = anchorpane;
		lblTitulo.setText("AVISO");
		lblMensagem.setText(mensagem);
		
		// The contains check stops the same node from being added twice to one children list,
		// which JavaFX would reject.
		if (!anchorpane.getChildren().contains(pane)) {
			try {
				anchorpane.getChildren().add(pane);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void mostraErro(AnchorPane anchorpane, String mensagem) {
		btnSair.setStyle(Estilo.botaoErro());		
		this.anchorpane = anchorpane;
		lblTitulo.setText("ATENÇÃO");
		lblMensagem.setText(mensagem);
		
		if (!anchorpane.getChildren().contains(pane)) {
			try {
				anchorpane.getChildren().add(pane);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Removes the panel from the pane remembered by the latest mostraSucesso or mostraErro call.
	 */
	private void sair() {
		anchorpane.getChildren().remove(pane);
	}

}
