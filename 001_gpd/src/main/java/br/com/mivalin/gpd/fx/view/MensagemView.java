/*
 * Shows one reused message box inside whatever AnchorPane the caller passes. The box is a 420x200
 * rectangle with a title, wrapped text and an OK button. The instance, created lazily, builds the
 * pane once; mostraSucesso or mostraErro set the text and button style and attach the pane, and
 * clicking OK calls sair to detach it from the last pane that showed it.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.fx.util.Estilo;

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
	 * Created on the first getInstancia call and shared by all callers, so a second message
	 * overwrites the text of one still on screen.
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

		// event handling
		InnerShadow innerShadow = new InnerShadow();
		// Hover highlight: entering puts the shared InnerShadow on the hovered node, and leaving
		// clears it.
		EventHandler<MouseEvent> onMouseEnter = evento -> {
			btnSair.setEffect(null);
			((Node) evento.getSource()).setEffect(innerShadow);
		};
		EventHandler<MouseEvent> onMouseExit = evento -> {
			((Node) evento.getSource()).setEffect(null);
		};

		// botão OK
		btnSair = new Button("OK");
		btnSair.setPrefSize(120, 20);
		btnSair.setLayoutX(150);
		btnSair.setLayoutY(150);
		btnSair.setOnMouseEntered(onMouseEnter);
		btnSair.setOnMouseExited(onMouseExit);
		btnSair.setOnMouseClicked(evento -> {
			sair();
		});

		// panel layout
		pane = new Pane();
		// Half of the 420 width is 210, so the box is centred horizontally on
		// BaseView.LARGURA_MINIMO. Subtracting 200, the full height, puts its bottom edge at the
		// vertical centre.
		pane.setLayoutX((BaseView.LARGURA_MINIMO / 2.0) - 210);
		pane.setLayoutY((BaseView.ALTURA_MINIMO / 2.0) - 200);
		pane.setOpacity(1);

		// rectangle
		rectangle = new Rectangle();
		rectangle.setStrokeWidth(1);
		rectangle.setWidth(420);
		rectangle.setHeight(200);
		pane.setPrefSize(420, 200);

		// add elements to panel
		pane.getChildren().addAll(rectangle, lblTitulo, lblMensagem, btnSair);
	}

	public void mostraSucesso(AnchorPane anchorpane, String mensagem) {
		btnSair.setStyle(Estilo.botaoOk());
		this.anchorpane = anchorpane;
		lblTitulo.setText("AVISO");
		lblMensagem.setText(mensagem);
		// The pane may already be a child if the previous message was not dismissed. Adding the
		// same node twice to one parent's children throws, so it is only added when missing.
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
	 * Removes the pane from the AnchorPane recorded by the most recent mostra call.
	 */
	private void sair() {
		anchorpane.getChildren().remove(pane);
	}
}
